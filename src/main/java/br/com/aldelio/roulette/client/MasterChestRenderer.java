/*
 * Draws the master chest block entity from box models baked once into static parts, plus textured
 * and relief quads for the face art. Everything is driven by the chest's session timing. With an
 * active session the chest shakes below progress 0.2, rises between 0.2 and 0.6, bobs from 0.6,
 * and from 0.8 opens its lid under a light beam. After the cinematic and roulette time it shrinks
 * away; without a session it only pulses slightly.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.legendary.LegendaryVisualSettings;
import br.com.aldelio.roulette.legendary.MasterChestBlock;
import br.com.aldelio.roulette.legendary.MasterChestBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

public final class MasterChestRenderer implements BlockEntityRenderer<MasterChestBlockEntity> {
   private static final ResourceLocation ART = ResourceLocation.fromNamespaceAndPath(RouletteMod.ID, "textures/block/master_chest_art.png");
   private static final ResourceLocation MATERIAL = ResourceLocation.withDefaultNamespace("textures/block/white_concrete.png");

   /**
    * Each row holds a box origin x, y, z and size width, height, depth in sixteenths of a block,
    * passed straight to addBox.
    */
   private static final ModelPart BODY = boxes(new float[][] {
      {1.0F, 1.0F, 2.0F, 14.0F, 4.2F, 12.0F},
      {1.3F, 0.5F, 2.3F, 2.0F, 1.0F, 2.0F},
      {12.7F, 0.5F, 11.7F, 2.0F, 1.0F, 2.0F}
   });
   private static final ModelPart BAND = boxes(new float[][] {{0.9F, 5.1F, 1.9F, 14.2F, 1.5F, 12.2F}});
   private static final ModelPart LID = boxes(new float[][] {
      {1.0F, 6.5F, 2.0F, 14.0F, 5.0F, 12.0F},
      {2.0F, 11.5F, 3.0F, 12.0F, 0.6F, 10.0F}
   });
   private static final ModelPart CRYSTALS = boxes(new float[][] {
      {0.5F, 7.8F, 2.0F, 2.4F, 4.1F, 2.4F},
      {13.1F, 7.8F, 2.0F, 2.4F, 4.1F, 2.4F},
      {0.5F, 7.8F, 11.6F, 2.4F, 4.1F, 2.4F},
      {13.1F, 7.8F, 11.6F, 2.4F, 4.1F, 2.4F}
   });

   /**
    * The context is unused because every model part is static.
    */
   public MasterChestRenderer(final BlockEntityRendererProvider.Context context) {
   }

   /**
    * All boxes share one part with texture offset 0,0 on a 16×16 texture; only the colour passed
    * at render time tells the parts apart.
    */
   private static ModelPart boxes(final float[][] boxes) {
      final MeshDefinition mesh = new MeshDefinition();
      CubeListBuilder cubes = CubeListBuilder.create().texOffs(0, 0);
      for (final float[] b : boxes) {
         cubes.addBox(b[0], b[1], b[2], b[3], b[4], b[5]);
      }
      mesh.getRoot().addOrReplaceChild("shape", cubes, PartPose.ZERO);
      return LayerDefinition.create(mesh, 16, 16).bakeRoot();
   }

   @Override
   public int getViewDistance() {
      return 64;
   }

   @Override
   public AABB getRenderBoundingBox(final MasterChestBlockEntity chest) {
      // The box is inflated by 2 blocks vertically so the chest stays drawn while it is raised and
      // its beam, up to 1.9 blocks, is showing.
      return new AABB(chest.getBlockPos()).inflate(0.75, 2.0, 0.75);
   }

   @Override
   public void render(
      final MasterChestBlockEntity chest,
      final float partial,
      final PoseStack pose,
      final MultiBufferSource buffers,
      final int light,
      final int overlay
   ) {
      final double ticks = chest.elapsed(partial);
      final double cinematic = chest.cinematicTicks();
      final boolean active = chest.session() != null;
      // Progress is 0 without a session and 1 for a session with no cinematic length.
      final double progress = active && cinematic > 0.0 ? Math.min(1.0, ticks / cinematic) : active ? 1.0 : 0.0;
      // Smoothly rises to 0.45 blocks across progress 0.2 to 0.6; at 0.4, t = 0.5 and the lift is
      // 0.225.
      final double levitation = active ? 0.45 * smooth(Math.min(1.0, Math.max(0.0, (progress - 0.20) / 0.40))) : 0.0;
      final double flight = active && progress >= 0.60 ? Math.sin(ticks * 0.12) * 0.025 : 0.0;
      // Grows by 1 for every 18 ticks after the cinematic and roulette end, so the scale drops to
      // its 0.01 floor over 18 ticks; 9 ticks past the end gives half size.
      final double settle = active ? Math.max(0.0, (ticks - cinematic - chest.rouletteTicks()) / 18.0) : 0.0;
      float scale = (float) Math.max(0.01, 1.0 - Math.min(1.0, settle));
      if (!active) {
         // The idle pulse changes the size by at most ±0.4%.
         scale *= 1.0F + 0.004F * (float) Math.sin((chest.getLevel().getGameTime() + partial) * 0.09);
      }

      // Order matters: move to the block centre plus the lift, scale, jitter, rotate by facing,
      // then move back, so the 0..1 block-space models scale and turn about the block centre.
      pose.pushPose();
      pose.translate(0.5, levitation + flight + 0.5, 0.5);
      pose.scale(scale, scale, scale);
      if (active && progress < 0.20) {
         pose.translate(Math.sin(ticks * 2.5) * 0.009, 0.0, Math.cos(ticks * 2.1) * 0.009);
      }
      pose.mulPose(Axis.YP.rotationDegrees(180.0F - chest.getBlockState().getValue(MasterChestBlock.FACING).toYRot()));
      pose.translate(-0.5, -0.5, -0.5);

      VertexConsumer material = buffers.getBuffer(RenderType.entityCutoutNoCull(MATERIAL));
      BODY.render(pose, material, light, overlay, 0xFFF0E9F5);
      BAND.render(pose, material, light, overlay, 0xFF261A31);

      VertexConsumer textured = buffers.getBuffer(RenderType.entityCutoutNoCull(ART));
      // Art quads on the lower front; the middle strip starts at v 0.78, where the relief grid on
      // the lid ends.
      flat(pose, textured, 0.00, 0.30, 0.4762, 1.0000, light, overlay);
      flat(pose, textured, 0.70, 1.00, 0.4762, 1.0000, light, overlay);
      flat(pose, textured, 0.30, 0.70, 0.7800, 1.0000, light, overlay);

      // The lid swings from 0 to 100 degrees across progress 0.8 to 1.0.
      final float angle = (float) (active ? 100.0 * smooth(Math.max(0.0, Math.min(1.0, (progress - 0.80) / 0.20))) : 0.0);
      pose.pushPose();
      // The hinge sits at the lid's bottom (6.5/16) and back edge (z 2 + depth 12 = 14/16).
      pose.translate(0.5, 6.5 / 16.0, 14.0 / 16.0);
      pose.mulPose(Axis.XP.rotationDegrees(angle));
      pose.translate(-0.5, -6.5 / 16.0, -14.0 / 16.0);
      material = buffers.getBuffer(RenderType.entityCutoutNoCull(MATERIAL));
      LID.render(pose, material, light, overlay, 0xFF5D26A8);
      CRYSTALS.render(pose, material, LightTexture.FULL_BRIGHT, overlay, 0xFFED72FA);
      textured = buffers.getBuffer(RenderType.entityCutoutNoCull(ART));
      // Upper front art on the lid, leaving the centre from u 0.30 to 0.70 and v 0.22 to 0.78 to
      // the relief grid below.
      flat(pose, textured, 0.00, 0.30, 0.0000, 0.4762, light, overlay);
      flat(pose, textured, 0.70, 1.00, 0.0000, 0.4762, light, overlay);
      flat(pose, textured, 0.30, 0.70, 0.0000, 0.2200, light, overlay);

      // An 8×12 grid of relief patches, each 0.05 by 0.56/12 in uv, covers that centre; patches in
      // the two eye regions are drawn at full brightness.
      for (int x = 0; x < 8; x++) {
         for (int y = 0; y < 12; y++) {
            final float u = 0.30F + 0.40F * x / 8.0F;
            final float v = 0.22F + 0.56F * y / 12.0F;
            final boolean eyes = v > 0.50 && v < 0.64 && (u > 0.37 && u < 0.47 || u > 0.53 && u < 0.63);
            patch(pose, textured, u, u + 0.05F, v, v + 0.56F / 12.0F, true, eyes ? LightTexture.FULL_BRIGHT : light, overlay);
         }
      }
      pose.popPose();

      // The beam shows only while the particles setting is on, from progress 0.8 until 8 ticks
      // after the cinematic. Its strength ramps in across 0.8 to 0.95 and fades over the last 8
      // ticks, and it scales the alpha placed in the colour's top byte.
      if (active && cinematic > 0.0 && progress >= 0.80 && ticks < cinematic + 8.0 && LegendaryVisualSettings.particles) {
         final double strength = smooth(Math.min(1.0, (progress - 0.80) / 0.15)) * Math.min(1.0, (cinematic + 8.0 - ticks) / 8.0);
         final VertexConsumer beam = buffers.getBuffer(RenderType.entityTranslucent(MATERIAL));
         lightBeam(pose, beam, 0.160F, 1.650F, ((int) (105.0 * strength) << 24) | 0xC94FFF, overlay);
         lightBeam(pose, beam, 0.045F, 1.900F, ((int) (200.0 * strength) << 24) | 0xFFF4FF, overlay);
      }
      pose.popPose();
   }

   private static void lightBeam(
      final PoseStack pose,
      final VertexConsumer out,
      final float radius,
      final float height,
      final int color,
      final int overlay
   ) {
      // Builds two crossed vertical quads through the block centre, one along z and one along x,
      // from y 0.55 up to height, each lit at full brightness.
      for (int axis = 0; axis < 2; axis++) {
         for (int corner = 0; corner < 4; corner++) {
            final float side = corner == 0 || corner == 3 ? -radius : radius;
            final float x = 0.5F + (axis == 0 ? side : 0.0F);
            final float z = 0.5F + (axis == 1 ? side : 0.0F);
            final float y = corner < 2 ? 0.55F : height;
            out.addVertex(pose.last(), x, y, z)
               .setColor(color)
               .setUv(corner == 0 || corner == 3 ? 0.0F : 1.0F, corner < 2 ? 1.0F : 0.0F)
               .setOverlay(overlay)
               .setLight(LightTexture.FULL_BRIGHT)
               .setNormal(pose.last(), axis == 0 ? 0.0F : 1.0F, 0.0F, axis == 0 ? 1.0F : 0.0F);
         }
      }
   }

   private static double smooth(final double t) {
      // Smoothstep 3t² − 2t³, mapping 0, 0.5 and 1 to themselves; every caller clamps t to the
      // range 0 to 1 first.
      return t * t * (3.0 - 2.0 * t);
   }

   private static void flat(
      final PoseStack pose,
      final VertexConsumer out,
      final double u0,
      final double u1,
      final double v0,
      final double v1,
      final int light,
      final int overlay
   ) {
      // Skips empty or inverted v ranges.
      if (v1 > v0) {
         patch(pose, out, (float) u0, (float) u1, (float) v0, (float) v1, false, light, overlay);
      }
   }

   /**
    * Returns the face depth in sixteenths: 1.8 on the flat face, less inside an elliptical head
    * bump centred at u 0.5, v 0.5 with radii 0.2 and 0.28, and less again in a snout bump near v
    * 0.626. At the head centre it is 1.8 - 1.6 = 0.2. Smaller z stands out toward the face's −z
    * normal.
    */
   private static float depth(final float u, final float v) {
      final double x = (u - 0.50) / 0.20;
      final double y = (v - 0.50) / 0.28;
      final double head = Math.max(0.0, 1.0 - x * x - y * y);
      final double snout = Math.max(0.0, 1.0 - Math.abs(x) * 4.0) * Math.max(0.0, 1.0 - Math.abs(y - 0.45) * 4.0);
      return (float) (1.80 - 1.60 * head - 0.80 * snout);
   }

   private static void patch(
      final PoseStack pose,
      final VertexConsumer out,
      final float u0,
      final float u1,
      final float v0,
      final float v1,
      final boolean relief,
      final int light,
      final int overlay
   ) {
      // The fixed corner order sets which way the quad faces.
      vertex(pose, out, u0, v1, relief, light, overlay);
      vertex(pose, out, u1, v1, relief, light, overlay);
      vertex(pose, out, u1, v0, relief, light, overlay);
      vertex(pose, out, u0, v0, relief, light, overlay);
   }

   private static void vertex(final PoseStack pose, final VertexConsumer out, final float u, final float v, final boolean relief, final int light, final int overlay) {
      final float x = u;
      // v from 0 to 1 maps to y from 11.5/16 down to 1/16 of a block, and u maps straight to x
      // across the block. The uv samples the art texture's inner area, u 0.055 to 0.945 and v
      // 0.215 to 0.805.
      final float y = 0.71875F - v * 10.5F / 16.0F;
      final float z = (relief ? depth(u, v) : 1.80F) / 16.0F;
      out.addVertex(pose.last(), x, y, z)
         .setColor(-1)
         .setUv(0.055F + u * 0.89F, 0.215F + v * 0.59F)
         .setOverlay(overlay)
         .setLight(light)
         .setNormal(pose.last(), 0.0F, 0.0F, -1.0F);
   }
}
