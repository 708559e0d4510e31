/*
 * Sets up the client side once at startup: key bindings, network handlers, screen replacements, a
 * water tint for flowing_water, a baked-model wrapper for plant blocks, and tooltips for flora
 * items. Each join sends a ConnectMessage. Calendar payloads update the shared static calendar on
 * the client thread and call the renderer reload only when that update reports a change. Two
 * vanilla screens are swapped for the mod's own screens just before they initialise.
 */
package torveno.api.client;

import com.zennolor.World;
import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.api.features.botanic.flora.config.FloraSeasonalRule;
import com.zennolor.api.features.tinting.Colors;
import com.zennolor.builder.WorldBuilder;

import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1163;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_525;
import net.minecraft.class_5250;
import net.minecraft.class_526;

import torveno.api.block.flora.Flora;
import torveno.api.client.gui.KeyBindings;
import torveno.api.client.gui.menu.builder.WorldTypeScreen;
import torveno.api.client.gui.menu.world.SelectWorld;
import torveno.api.client.render.ColorRegistry;
import torveno.api.client.render.DynamicFloraBlockStateModel;
import torveno.api.client.screen.StructureBlockScreen;
import torveno.api.network.payloads.CalendarPayload;
import torveno.api.network.payloads.ConnectMessage;
import torveno.api.network.payloads.StructureBlockPayload;
import torveno.api.registry.defaults.ApiBlocks;
import torveno.api.world.calendar.ClientCalendar;

@Environment(EnvType.CLIENT)
public class WRGApiClient implements ClientModInitializer {
	
	/**
	* Apis client classes
	**/
	
	public static ClientCalendar calendar = new ClientCalendar();
	
	@Override
	public void onInitializeClient() {
	
		/**
		* Keybindings
		**/
		
		KeyBindings.register();
		
		/**
		* Network
		**/
		
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
			// Sent once each time a play connection is joined, so a reconnect sends it again.
			sender.sendPacket(new ConnectMessage());
		});
		
		// Open the structure block screen
		
		ClientPlayNetworking.registerGlobalReceiver(StructureBlockPayload.ID, (payload, context) -> {
			class_310.method_1551().method_1507(new StructureBlockScreen(payload));
		});
		
		ClientPlayNetworking.registerGlobalReceiver(CalendarPayload.ID, (payload, context) -> {
			// The work is queued with execute, so the calendar and the renderer are touched on the
			// client thread rather than inside the network callback.
			context.client().execute(() -> {
				// The reload runs only when update returns true, so a payload that changes nothing
				// causes no rebuild.
				if (calendar.update(payload)) class_310.method_1551().field_1769.method_3279();
				World.LOGGER.info("Recieved calender payload");
			});
		});
		
		/**
		* Screen overwrites
		**/
		
		ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			// Runs before either screen initialises; the instanceof checks replace it, and the
			// world type screen gets a new WorldBuilder, so each opening starts from empty builder
			// state.
			if (screen instanceof class_525 createWorldScreen) client.method_1507(new WorldTypeScreen(new WorldBuilder(), new class_442()));
			if (screen instanceof class_526 selectWorldScreen) client.method_1507(new SelectWorld(new class_442()));
		});
		
		/**
		* Color Registry
		**/
		
		ColorProviderRegistry.BLOCK.register((state, view, pos, tintIndex) -> class_1163.method_4961(view, pos),
			ApiBlocks.flowing_water
		);
		
		/**
		* Model Registry
		**/
		
		ModelLoadingPlugin.register(pluginContext -> {
			pluginContext.modifyBlockModelAfterBake()
				.register((bakedModel, context) -> {
					class_2248 block = context.state().method_26204();
					
					// Every block model passes through this hook after baking; only Flora and
					// class_2261 blocks are wrapped, and all others are returned unchanged.
					if (!(block instanceof Flora) && !(block instanceof class_2261)) {
						return bakedModel;
					}
					
					// The wrapper is built around the baked model, so it can build on the
					// original.
					return new DynamicFloraBlockStateModel(bakedModel);
				});
		});
		
		ColorRegistry.initialize();
		
		/**
		* Item info Registry
		**/

		ItemTooltipCallback.EVENT.register((stack, ctx, flag, list) -> {
			class_1792 item = stack.method_7909();
			// Only block items whose block is a Flora get extra lines; every other stack returns
			// early and leaves the list untouched.
			if (!(item instanceof class_1747 blockItem)) return;
			class_2248 block = blockItem.method_7711();
			if (!(block instanceof Flora flora)) return;
			FloraConfig config = flora.getConfig();
			
			list.add(class_2561.method_43470("Type: " + config.type()).method_54663(Colors.amber));
			class_5250 germinate = class_2561.method_43470("Germinates: ");
			class_5250 flowers = class_2561.method_43470("Flowers: ");
			class_5250 fruits = class_2561.method_43470("Fruits: ");
			// Each season whose flag is set is appended in lower case after its label, in the
			// map's iteration order. For example, seasons A and B that allow germination give
			// "Germinates:  a b".
			for (Map.Entry<Season, FloraSeasonalRule> entry: config.seasonalRules().entrySet()) {
				if (entry.getValue().allowGermination()) germinate.method_27693(" " + entry.getKey().name().toLowerCase(Locale.ROOT));
				if (entry.getValue().allowFlowering()) flowers.method_27693(" " + entry.getKey().name().toLowerCase(Locale.ROOT));
				if (entry.getValue().allowFruits()) fruits.method_27693(" " + entry.getKey().name().toLowerCase(Locale.ROOT));
			}
			// All three lines are added even when no season matched, so a label can appear with
			// nothing after it.
			list.add(germinate);
			list.add(flowers);
			list.add(fruits);
		});
		
		
		
	}
}
