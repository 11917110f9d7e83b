// Stand-in for the Minecraft client: the singleton with player, level, screen and client services.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {

    /** Stand-in harness: the GUI-scaled window size screens are laid out in (1280x720 at GUI scale 3). */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    /** Packed full-bright light used when entities are drawn. */
    private static final int FULL_BRIGHT = 0xF000F0;

    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    private final ModelManager modelManager = new ModelManager();
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    private Minecraft() {
    }

    public static Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /**
     * Opens a screen (null closes the current one), as Forge does: posts ScreenEvent.Opening
     * (cancelling keeps the current screen), tells the old screen it was removed, then inits the
     * new one at the GUI size.
     */
    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        // With no level, the game opens the title screen in place of null; this stub just closes
        // the screen.
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                return;
            }
            screen = event.getNewScreen();
        }
        if (old != null && screen != old) {
            // Forge posts ScreenEvent.Closing for the old screen before removing it; this stub
            // posts nothing.
            old.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /**
     * Stand-in harness: joins the server player's level as the client of a single-player game. The
     * client level shares the server level's blocks and entities; the local player stands for the
     * server player and shares its inventory. Any open screen is dropped.
     */
    public void connect(ServerPlayer player) {
        this.f_91073_ = new ClientLevel(player.m_9236_());
        this.f_91074_ = new LocalPlayer(this, this.f_91073_, player);
        this.f_91080_ = null;
    }

    /** Stand-in harness: one client tick; the open screen ticks, as in the game. */
    public void tick() {
        if (this.f_91080_ != null) {
            this.f_91080_.m_86600_();
        }
    }

    /**
     * Stand-in harness: one frame with the mouse at (mouseX, mouseY). With a level, the line boxes
     * of the last frame are forgotten, every entity with a registered renderer is drawn and a
     * RenderLevelStageEvent is posted for each stage; then the open screen is drawn after Forge's
     * ScreenEvent.Render.Pre (cancelling it skips the screen). Returns the screen's drawing context
     * (null without a screen), which keeps what was drawn.
     */
    public GuiGraphics render(int mouseX, int mouseY) {
        float partialTick = 0.0F;
        if (this.f_91073_ != null && this.f_91074_ != null) {
            LevelRenderer.clearDrawnLineBoxes();
            Camera camera = new Camera(this.f_91074_.m_20182_());
            for (Entity entity : this.f_91073_.m_104735_()) {
                renderEntity(entity, partialTick);
            }
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera));
            }
        }
        Screen screen = this.f_91080_;
        if (screen != null) {
            GuiGraphics graphics = new GuiGraphics(this, this.renderBuffers.m_110104_());
            // Forge also posts ScreenEvent.Render.Post after the screen is drawn; this stub does
            // not.
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics, mouseX, mouseY, partialTick))) {
                screen.m_88315_(graphics, mouseX, mouseY, partialTick);
            }
            return graphics;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity> void renderEntity(T entity, float partialTick) {
        EntityRenderer<T> renderer = EntityRenderers.rendererFor((EntityType<T>) entity.m_6095_());
        if (renderer != null) {
            renderer.m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(),
                    this.renderBuffers.m_110104_(), FULL_BRIGHT);
        }
    }
}
