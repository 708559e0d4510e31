package torveno.api.block;

import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import torveno.api.network.payloads.StructureBlockPayload;

/**
 * The marker block of structure templates. Using it opens the structure block screen on the
 * player's client; in a placed template the generator clears it to air.
 */
public class StructureBlock extends class_2248 {
    public static final MapCodec<StructureBlock> CODEC = method_54094(StructureBlock::new);

    public StructureBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends StructureBlock> method_53969() {
        return CODEC;
    }

    /**
     * Whatever the player holds, the server sends the screen for this position; the client only
     * reports success.
     */
    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (player instanceof class_3222 serverPlayer) {
            ServerPlayNetworking.send(serverPlayer, new StructureBlockPayload(pos));
        }
        return class_1269.field_5812;
    }
}
