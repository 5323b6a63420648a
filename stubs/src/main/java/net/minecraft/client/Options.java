package net.minecraft.client;

/** Stand-in for Minecraft's options: the chat's scale and line spacing. */
public class Options {
    private final OptionInstance<Double> chatScale = new OptionInstance<>(1.0);
    private final OptionInstance<Double> chatLineSpacing = new OptionInstance<>(0.0);

    public OptionInstance<Double> chatScale() {
        return chatScale;
    }

    public OptionInstance<Double> chatLineSpacing() {
        return chatLineSpacing;
    }
}
