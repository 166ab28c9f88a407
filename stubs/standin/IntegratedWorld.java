// Stand-in host: not part of Minecraft, Forge or the mod.
package standin;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.lwjgl.glfw.GLFW;

/**
 * A server level and a client level with one player in each (same UUID and id). A tick runs the
 * server, carries to the client what the network would, then runs the client; a frame draws the
 * client's entities, block entities, held item and overlays into recording buffers.
 */
public class IntegratedWorld {
    /**
     * Every entity, block entity and held item is drawn with this one fixed full-bright light
     * value, whereas Minecraft's renderer works out the light from the level at each position.
     */
    private static final int LIGHT = 0xF000F0;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel serverLevel = server.level;
    public final ClientLevel clientLevel = new ClientLevel();
    public final ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
    public final LocalPlayer clientPlayer = new LocalPlayer(clientLevel);
    private final Minecraft mc;
    /** What the last frame produced. */
    public ViewportEvent.ComputeCameraAngles camera;
    public MultiBufferSource.BufferSource buffers;
    public GuiGraphics gui;

    private IntegratedWorld(Minecraft mc) {
        this.mc = mc;
        clientPlayer.m_20234_(serverPlayer.m_19879_());
        clientPlayer.m_20084_(serverPlayer.m_20148_());
        serverLevel.m_7967_(serverPlayer);
        clientLevel.m_7967_(clientPlayer);
        mc.setLevel(server, clientLevel, clientPlayer);
        mc.f_91080_ = null;
    }

    public static IntegratedWorld open() { return new IntegratedWorld(Loader.load()); }

    public void tick() {
        // The server and the client tick one after the other on the calling thread, and state is
        // copied across directly by mirror, whereas Minecraft's integrated server runs on its own
        // thread and reaches the client through packets.
        server.tick();
        mirror();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        clientLevel.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void press(int key) {
        InputConstants.setKeyDown(key, true);
        KeyMapping.m_90835_(key);
    }

    public void release(int key) { InputConstants.setKeyDown(key, false); }

    public void moveCursor(double x, double y) { GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), x, y); }

    private void mirror() {
        for (Entity e : serverLevel.entities()) {
            Entity c = clientLevel.m_6815_(e.m_19879_());
            var changed = e.m_20088_().m_135378_();
            if (c == null) {
                c = ((ClientboundAddEntityPacket) e.m_5654_()).create(clientLevel);
                clientLevel.m_7967_(c);
                changed = e.m_20088_().m_252804_();
            }
            c.m_20088_().m_135356_(changed);
            c.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            c.m_146922_(e.m_146908_());
            c.m_146926_(e.m_146909_());
            c.m_20256_(e.m_20184_());
        }
        for (Entity c : new ArrayList<>(clientLevel.entities())) {
            Entity e = serverLevel.m_6815_(c.m_19879_());
            if (e == null) {
                c.m_146870_();
                continue;
            }
            Entity vehicle = e.m_20202_() == null ? null : clientLevel.m_6815_(e.m_20202_().m_19879_());
            if (c.m_20202_() != vehicle) {
                if (vehicle == null) c.m_8127_(); else c.m_7998_(vehicle, true);
            }
        }
        // Only the main-hand stack is copied to the client player, whereas Minecraft also syncs
        // the off hand, the armour and the rest of the inventory.
        clientPlayer.m_21008_(InteractionHand.MAIN_HAND, serverPlayer.m_21205_());
        serverLevel.entityEvents.forEach(ev -> {
            Entity c = clientLevel.m_6815_(ev[0]);
            if (c != null) c.m_7822_((byte) ev[1]);
        });
        serverLevel.entityEvents.clear();
        serverLevel.updatedBlockEntities.addAll(serverLevel.changedBlocks);
        serverLevel.changedBlocks.forEach(pos -> clientLevel.m_7731_(pos, serverLevel.m_8055_(pos), 0));
        serverLevel.updatedBlockEntities.forEach(pos -> {
            BlockEntity be = serverLevel.m_7702_(pos);
            BlockEntity copy = clientLevel.m_7702_(pos);
            if (be != null && copy != null && be.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) copy.m_142466_(packet.getTag());
        });
        serverLevel.changedBlocks.clear();
        serverLevel.updatedBlockEntities.clear();
        serverLevel.blockEvents.forEach(ev -> {
            BlockPos pos = (BlockPos) ev[0];
            BlockState state = serverLevel.m_8055_(pos);
            if (state.m_60734_() == ev[1] && ((Block) ev[1]).m_8133_(state, serverLevel, pos, (int) ev[2], (int) ev[3])) {
                BlockState copy = clientLevel.m_8055_(pos);
                copy.m_60734_().m_8133_(copy, clientLevel, pos, (int) ev[2], (int) ev[3]);
            }
        });
        serverLevel.blockEvents.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame() {
        camera = new ViewportEvent.ComputeCameraAngles(clientPlayer.m_146908_(), clientPlayer.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(camera);
        buffers = new MultiBufferSource.BufferSource();
        PoseStack poseStack = new PoseStack();
        for (Entity e : clientLevel.entities()) {
            EntityRenderer renderer = mc.entityRenderers.get(e.m_6095_());
            // Each renderer gets the same fresh pose stack with no translation to the entity's
            // position, whereas Minecraft's dispatcher first moves the pose to the entity's
            // position relative to the camera.
            if (renderer != null) renderer.m_7392_(e, e.m_146908_(), 1.0F, poseStack, buffers, LIGHT);
        }
        for (BlockEntity be : clientLevel.blockEntities()) {
            BlockEntityRenderer renderer = mc.blockEntityRenderers.get(be.m_58903_());
            if (renderer != null) renderer.m_6922_(be, 1.0F, poseStack, buffers, LIGHT, OverlayTexture.f_118083_);
        }
        ItemStack held = clientPlayer.m_21205_();
        BlockEntityWithoutLevelRenderer itemRenderer = IClientItemExtensions.of(held).getCustomRenderer();
        if (itemRenderer != null) {
            itemRenderer.m_108829_(held, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, poseStack, buffers, LIGHT, OverlayTexture.f_118083_);
        }
        gui = new GuiGraphics();
        ForgeGui forgeGui = new ForgeGui();
        mc.overlays.values().forEach(o -> o.render(forgeGui, gui, 1.0F, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_()));
    }
}
