// Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.Species: a species with its id, name,
// labels, implemented flag, standard form and extra forms.
package com.cobblemon.mod.common.pokemon;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Species {
    private final ResourceLocation resourceIdentifier;
    private final String name;
    private final Set<String> labels;
    private final boolean implemented;
    private final FormData standardForm;
    private final List<FormData> forms;

    public Species(String name, Set<String> labels, boolean implemented, FormData standardForm, List<FormData> forms) {
        this.resourceIdentifier = ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase(Locale.ROOT));
        this.name = name;
        this.labels = Set.copyOf(labels);
        this.implemented = implemented;
        this.standardForm = standardForm;
        this.forms = List.copyOf(forms);
    }

    public ResourceLocation getResourceIdentifier() {
        return resourceIdentifier;
    }

    /** The display name, e.g. "Pikachu". */
    public String getName() {
        return name;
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
        return standardForm;
    }

    /** The extra forms; empty for a species with only its standard form. */
    public List<FormData> getForms() {
        return forms;
    }

    /** The form with this name (standard form included, case ignored), or null. */
    public FormData formByName(String formName) {
        if (formName == null) return null;
        if (standardForm.getName().equalsIgnoreCase(formName)) return standardForm;
        for (FormData form : forms) if (form.getName().equalsIgnoreCase(formName)) return form;
        return null;
    }

    @Override
    public String toString() {
        return resourceIdentifier.toString();
    }
}
