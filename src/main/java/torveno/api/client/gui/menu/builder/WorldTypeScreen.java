package torveno.api.client.gui.menu.builder;

import com.zennolor.World;
import com.zennolor.api.grid.ConfigLoader;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.builder.WorldBuilder;
import com.zennolor.core.list.Pair;
import com.zennolor.registeries.data.WorldType;
import com.zennolor.registeries.worldtypes.Antartica;
import com.zennolor.registeries.worldtypes.Archipelago;
import com.zennolor.registeries.worldtypes.CentralLake;
import com.zennolor.registeries.worldtypes.Continent;
import com.zennolor.registeries.worldtypes.England;
import com.zennolor.registeries.worldtypes.Europa;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.SelectionListWidget;
import net.minecraft.TextFieldWidget;
import net.minecraft.TextWidget;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_4185;

/**
 * Creates a world: a person picks a world type, a preset and a grid size and types a name and a
 * seed; "Create World" builds the world with the WorldBuilder the screen was given, which writes
 * it to saves/name (or "name (n)" when that folder exists), and goes back to the parent screen.
 * What is not picked keeps the builder's value. The build runs on the client thread: from seconds
 * for 256 cells to minutes for 2048.
 */
@Environment(EnvType.CLIENT)
public class WorldTypeScreen extends class_437 {
    private static final int[] SIZES = {256, 512, 1024, 2048};

    private final WorldBuilder builder;
    private final class_437 parent;

    private SelectionListWidget<WorldType> worldTypes;
    private SelectionListWidget<WRGConfig.Builder> presets;
    private SelectionListWidget<Integer> sizes;
    private TextFieldWidget name;
    private TextFieldWidget seed;
    private TextWidget status;

    public WorldTypeScreen(WorldBuilder builder, class_437 parent) {
        super(class_2561.method_43470("World Painter"));
        this.builder = builder;
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int left = this.field_22789 / 2 - 155;
        int right = this.field_22789 / 2 + 5;

        // The world types of com.zennolor.registeries.worldtypes; the builder's own type is selected.
        worldTypes = this.method_37063(new SelectionListWidget<>(left, 20, 150, 80, class_2561.method_43470("World type")));
        for (WorldType type : List.of(new Antartica(), new Archipelago(), new CentralLake(), new Continent(), new England(), new Europa())) {
            var entry = worldTypes.addEntry(class_2561.method_43470(type.getClass().getSimpleName()), type);
            if (type.getClass() == builder.getWorldType().getClass()) worldTypes.setSelected(entry);
        }

        // The built-in presets, then those in saves/configs, with their labels. None is selected,
        // which keeps the builder's own settings.
        presets = this.method_37063(new SelectionListWidget<>(right, 20, 150, 80, class_2561.method_43470("Preset")));
        for (Pair<WRGConfig.Builder, String> preset : ConfigLoader.listConfigs()) {
            presets.addEntry(class_2561.method_43470(preset.v2), preset.v1);
        }

        sizes = this.method_37063(new SelectionListWidget<>(left, 104, 150, 40, class_2561.method_43470("Size")));
        for (int size : SIZES) {
            var entry = sizes.addEntry(class_2561.method_43470(String.valueOf(size)), size);
            if (size == builder.getSize()) sizes.setSelected(entry);
        }

        name = this.method_37063(new TextFieldWidget(right, 104, 150, 20, class_2561.method_43470("Name")));
        name.setText(builder.getName());
        seed = this.method_37063(new TextFieldWidget(right, 128, 150, 20, class_2561.method_43470("Seed")));
        seed.setText(String.valueOf(builder.getSeed()));

        status = this.method_37063(new TextWidget(left, 152, 310, 20, class_2561.method_43470("")));

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Create World"), button -> create())
                .method_46434(left, this.field_22790 - 28, 150, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> close())
                .method_46434(right, this.field_22790 - 28, 150, 20)
                .method_46431());
    }

    /**
     * Sets the picks on the builder and builds. A blank or unusable name stays on the screen with
     * the reason shown, and so does a failed build.
     */
    private void create() {
        String worldName = name.getText().strip();
        if (worldName.isEmpty() || worldName.matches(".*[/\\\\:*?\"<>|].*") || worldName.startsWith(".")) {
            status.setMessage(class_2561.method_43470("Enter a name without / \\ : * ? \" < > | that does not start with a dot"));
            return;
        }
        builder.setName(worldName);
        builder.setSeed(parseSeed(seed.getText().strip()));
        if (worldTypes.getSelected() != null) builder.setWorldType(worldTypes.getSelected().value());
        if (presets.getSelected() != null) builder.setConfig(presets.getSelected().value());
        if (sizes.getSelected() != null) builder.setSize(sizes.getSelected().value());
        try {
            builder.build();
        } catch (RuntimeException e) {
            World.LOGGER.error("Building " + worldName + " failed", e);
            status.setMessage(class_2561.method_43470("Building failed: " + e.getMessage()));
            return;
        }
        this.field_22787.method_1507(parent);
    }

    /**
     * A number is the seed itself; other text gives its hash, and blank text keeps the builder's
     * seed.
     */
    private int parseSeed(String text) {
        if (text.isEmpty()) return builder.getSeed();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return text.hashCode();
        }
    }

    @Override
    public void close() {
        this.field_22787.method_1507(parent);
    }
}
