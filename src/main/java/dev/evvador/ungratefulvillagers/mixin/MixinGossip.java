/*
 * Rewrites gossip limits as each GossipType constant is built: its id decides whether the shadowed
 * max and decayPerTransfer fields are overwritten, so later reads of these fields see the new
 * values.
 */
package dev.evvador.ungratefulvillagers.mixin;

import net.minecraft.world.entity.ai.gossip.GossipType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GossipType.class)
public class MixinGossip {
    @Mutable
    @Final
    @Shadow
    public int max;
    @Mutable
    @Shadow
    @Final
    public int decayPerTransfer;

    // Overrides the caps and transfer decay of the positive gossip types
    @Inject(at=@At("RETURN"), method = "<init>")
    private void init(String enumName, int ordinal, String id, int weight, int max, int decayPerDay, int decayPerTransfer, CallbackInfo ci) {
        if (id.equals("major_positive")) {
            // The transfer decay is set equal to this new cap of 100.
            this.max = 100;
            this.decayPerTransfer = 100;
        } else if (id.equals("minor_positive")) {
            this.max = 200;
        }
    }
}
