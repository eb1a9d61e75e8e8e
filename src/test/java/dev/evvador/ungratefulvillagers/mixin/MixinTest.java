/*
 * Checks the mod's mixin setup and the two mixin handlers without a running game. value pulls one
 * key out of a JSON resource, and the first test follows fabric.mod.json to the mixin config and
 * loads each class it lists. The gossip test calls MixinGossip's handler reflectively and reads
 * back its fields. The zombie tests call onKilledOther on an anonymous MixinZombie, whose
 * conversion result comes from converts, and read the callback's return value.
 */
package dev.evvador.ungratefulvillagers.mixin;

import static net.minecraft.world.Difficulty.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class MixinTest {
    // The key's string, or its array's strings joined by commas
    private static String value(String resource, String key) throws Exception {
        String json = new String(MixinTest.class.getResourceAsStream("/" + resource).readAllBytes());
        // The leading greedy .* makes the key's last occurrence win, and the second pass strips
        // whitespace, quotes and brackets, so "mixins": ["A", "B"] gives A,B; a missing key leaves
        // the whole stripped text.
        return json.replaceAll("(?s).*\"" + key + "\": (\\[.*?]|\".*?\").*", "$1").replaceAll("[\\s\"\\[\\]]", "");
    }

    @Test
    public void modLoadsBothMixins() throws Exception {
        // This expects the mixins entry to name a single config resource, which is then read for
        // its package and class names.
        String config = value("fabric.mod.json", "mixins");
        String pkg = value(config, "package");
        var loaded = new ArrayList<Class<?>>();
        for (String name : value(config, "mixins").split(",")) {
            loaded.add(Class.forName(pkg + "." + name));
        }
        // List equality makes the config's order matter as well as its contents.
        assertEquals(List.of(MixinGossip.class, MixinZombie.class), loaded);
    }

    @Test
    public void raisesPositiveCaps() throws Exception {
        // Called as Mixin calls it at the end of GossipType's constructor
        var init = MixinGossip.class.getDeclaredMethods()[0];
        init.setAccessible(true);
        var caps = new ArrayList<Integer>();
        for (String id : List.of("major_positive", "minor_positive", "trading")) {
            MixinGossip gossip = new MixinGossip();
            // Each id is passed as both string arguments of the handler.
            init.invoke(gossip, id, 0, id, 1, 25, 2, 20, new CallbackInfo("<init>", false));
            caps.addAll(List.of(gossip.max, gossip.decayPerTransfer));
        }
        // The pairs follow the ids, each giving its max and then its decayPerTransfer.
        assertEquals(List.of(100, 100, 200, 0, 0, 0), caps);
    }

    // Stands where Mixin merges MixinZombie into Zombie; the conversion succeeds or fails as told
    private boolean converts = true;
    private final MixinZombie zombie = new MixinZombie() {
        @Override
        public boolean convertVillagerToZombieVillager(ServerLevel level, Villager villager) {
            return converts;
        }
    };

    // Cancellable, as Mixin builds it, on a kill that returned true so far
    private boolean spared(Villager villager) {
        var cir = new CallbackInfoReturnable<Boolean>("killedEntity", true, true);
        // The trailing villager picks the overload with one more parameter, which tail never
        // calls; the damage source is null in both.
        zombie.onKilledOther(new ServerLevel(NORMAL), villager, null, cir, villager);
        return cir.getReturnValue();
    }

    private boolean tail(Difficulty difficulty, LivingEntity killed) {
        var cir = new CallbackInfoReturnable<Boolean>("killedEntity", true, true);
        zombie.onKilledOther(new ServerLevel(difficulty), killed, null, cir);
        return cir.getReturnValue();
    }

    @Test
    public void normalConvertsSparedVillagersWithExperience() {
        // Experience 5 with a successful conversion turns the result false, while experience 0 or
        // a failed conversion leaves it true.
        assertFalse(spared(new Villager(5)));
        assertTrue(spared(new Villager(0)));
        converts = false;
        assertTrue(spared(new Villager(5)));
    }

    @Test
    public void belowNormalConvertsVillagersWithExperience() {
        // On EASY or PEACEFUL, a villager with experience turns the result false; NORMAL, HARD,
        // zero experience or a plain LivingEntity leave it true.
        assertFalse(tail(EASY, new Villager(5)));
        assertFalse(tail(PEACEFUL, new Villager(5)));
        assertTrue(tail(NORMAL, new Villager(5)));
        assertTrue(tail(HARD, new Villager(5)));
        assertTrue(tail(EASY, new Villager(0)));
        assertTrue(tail(EASY, new LivingEntity()));
    }
}
