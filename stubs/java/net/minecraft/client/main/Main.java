/*
 * Stand-in for Minecraft 1.20.1: the client's start. It makes the client (which loads the mod), then draws one
 * frame of the scene on the command line: a player in a level (--flying, --dream-finale,
 * --third-person), its camera set up, and a tooltip whose lines are the other arguments. It prints
 * the camera's position and the vertices drawn per render type.
 */
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    public static void main(String[] args) {
        List<String> flags = new ArrayList<>();
        List<ClientTooltipComponent> lines = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith("--")) flags.add(arg);
            else lines.add(ClientTooltipComponent.m_169948_(FormattedCharSequence.m_13714_(arg, Style.f_131099_)));
        }
        Minecraft minecraft = new Minecraft();
        ClientLevel level = new ClientLevel();
        minecraft.f_91073_ = level;
        Player player = new Player();
        player.m_6034_(0.5D, 64.0D, 0.5D);
        player.f_19854_ = 0.5D;
        player.f_19855_ = 64.0D;
        player.f_19856_ = 0.5D;
        player.m_150110_().f_35935_ = flags.contains("--flying");
        ItemStack held = flags.contains("--dream-finale")
                ? new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("dream_sakura", "dream_finale")), 1)
                : ItemStack.f_41583_;
        player.m_150109_().m_6836_(0, held);
        minecraft.f_91066_.m_92157_(flags.contains("--third-person") ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);

        Camera camera = new Camera();
        camera.setup(level, player, !minecraft.f_91066_.m_92176_().m_90612_(), false, 1.0F);
        System.out.printf("eye (%.2f, %.2f, %.2f)%n", player.m_20185_(), player.m_20186_() + player.m_20192_(), player.m_20189_());
        System.out.printf("camera (%.2f, %.2f, %.2f)%n", camera.m_90583_().x, camera.m_90583_().y, camera.m_90583_().z);

        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        new GuiGraphics(320, 240, buffers).renderTooltip(minecraft.f_91062_, lines, held, 40, 40);
        buffers.drawn.forEach((type, vertices) -> System.out.println(type + ": " + vertices.size() + " vertices"));
    }
}
