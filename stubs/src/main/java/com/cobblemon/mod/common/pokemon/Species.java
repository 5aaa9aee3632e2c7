// Stand-in for Cobblemon's Species: id, name, labels, implemented flag, forms.
package com.cobblemon.mod.common.pokemon;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Species {
    private final String name;
    private final Set<String> labels;
    private final boolean implemented;
    private final List<FormData> forms;

    /** forms: empty when the species has only its "Normal" form, else all forms, the standard one first. */
    public Species(String name, Set<String> labels, boolean implemented, List<FormData> forms) {
        this.name = name;
        this.labels = labels;
        this.implemented = implemented;
        this.forms = forms;
    }

    public ResourceLocation getResourceIdentifier() {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase(Locale.ROOT));
    }

    public Component getTranslatedName() {
        return Component.literal(name);
    }

    public Set<String> getLabels() {
        return labels;
    }

    public boolean getImplemented() {
        return implemented;
    }

    public FormData getStandardForm() {
        return forms.isEmpty() ? new FormData("Normal", List.of()) : forms.get(0);
    }

    public List<FormData> getForms() {
        return forms;
    }

    /** Stand-in helper: the form with this name (case ignored), or null. */
    public FormData formByName(String formName) {
        for (FormData form : forms.isEmpty() ? List.of(getStandardForm()) : forms) {
            if (form.getName().equalsIgnoreCase(formName)) return form;
        }
        return null;
    }
}
