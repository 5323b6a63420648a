package net.minecraft.client.gui.components;

/** Stand-in for Minecraft's EditBox: the text typed into it. */
public class EditBox {
    private String value = "";

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // No length cap here; Minecraft's truncates.
        this.value = value;
    }
}
