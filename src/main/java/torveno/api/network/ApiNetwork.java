package torveno.api.network;

import com.zennolor.Calendar;
import com.zennolor.World;

import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_9334;

import torveno.api.WRGApi;
import torveno.api.client.radial.RadialItem;
import torveno.api.network.payloads.CalendarPayload;
import torveno.api.network.payloads.ConnectMessage;
import torveno.api.network.payloads.StructureBlockPayload;
import torveno.api.network.radial.RadialBlockStatePayload;
import torveno.api.network.radial.RadialItemPayload;
import torveno.api.registry.defaults.ApiComponents;

/**
 * Registers the mod's payloads, both directions, and the server's handling of those the client
 * sends. Runs once, from WRGApi.onInitialize.
 */
public class ApiNetwork {

    public static void initialize() {
        // server -> client
        PayloadTypeRegistry.playS2C().register(CalendarPayload.ID, CalendarPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StructureBlockPayload.ID, StructureBlockPayload.CODEC);

        // client -> server
        PayloadTypeRegistry.playC2S().register(ConnectMessage.ID, ConnectMessage.CODEC);
        PayloadTypeRegistry.playC2S().register(RadialItemPayload.ID, RadialItemPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RadialBlockStatePayload.ID, RadialBlockStatePayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ConnectMessage.ID, (payload, context) -> sendCalendar(context));
        ServerPlayNetworking.registerGlobalReceiver(RadialItemPayload.ID, ApiNetwork::setStance);
        ServerPlayNetworking.registerGlobalReceiver(RadialBlockStatePayload.ID, ApiNetwork::setBlockState);
    }

    /**
     * Answers a joining client with the current date, so its seasonal tints match the server's
     * before the next season change. Nothing is sent while no calendar is registered.
     */
    private static void sendCalendar(ServerPlayNetworking.Context context) {
        Calendar calendar = World.getInstance().getCalendar();
        if (calendar == null) return;

        CalendarPayload payload = new CalendarPayload(calendar.getCurrentSeason().ordinal(), calendar.getCurrentDay(), calendar.getCurrentWeek());
        ServerPlayNetworking.send(context.player(), payload);
    }

    /**
     * Stores the chosen entry as ITEM_STANCE on the radial item the player holds. A negative index
     * or a player without a radial item changes nothing.
     */
    private static void setStance(RadialItemPayload payload, ServerPlayNetworking.Context context) {
        if (payload.index() < 0) return;

        class_1799 stack = getRadialStack(context.player());
        if (stack == null) return;

        stack.method_57379(ApiComponents.ITEM_STANCE, payload.index());
    }

    /**
     * Stores the chosen properties as the BLOCK_STATE component of the radial item the player
     * holds; MultiBlockItem applies them to the state it places. An empty map clears the choice.
     */
    private static void setBlockState(RadialBlockStatePayload payload, ServerPlayNetworking.Context context) {
        class_1799 stack = getRadialStack(context.player());
        if (stack == null) return;

        Map<String, String> properties = payload.getProperties();
        stack.method_57379(class_9334.field_49623, new class_9334.BlockStateComponent(properties));
        WRGApi.LOGGER.debug("Set block state " + properties + " on " + stack.method_7909());
    }

    /**
     * The stack of the first hand, main hand first, that holds a radial item, or null.
     */
    private static class_1799 getRadialStack(class_1657 player) {
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (!stack.method_7960() && stack.method_7909() instanceof RadialItem) return stack;
        }
        return null;
    }
}
