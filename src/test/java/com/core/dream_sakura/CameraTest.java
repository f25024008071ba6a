/*
 * Checks the camera through setup on a real Camera. A flying player holding DreamFinale gets no
 * wall collision, a first-person eye at standing height and a back distance of four times the
 * scale. Players missing either the flight or the item keep the host's camera.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.attributes.RegistryAttribute;

import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** The camera mixins, through the game's own Camera.setup. The player stands at (0.5, 64, 0.5) facing +z. */
class CameraTest {
    private final ClientLevel level = new ClientLevel();

    private static Player player(boolean flying, boolean dreamFinale) {
        Player player = Game.player(flying, dreamFinale);
        player.m_6034_(0.5, 64, 0.5);
        // These three fields match the position, so setup at any partial tick lands on (0.5, 64,
        // 0.5).
        player.f_19854_ = 0.5;
        player.f_19855_ = 64;
        player.f_19856_ = 0.5;
        return player;
    }

    private Camera setup(Player player, CameraType type, float partialTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91066_.m_92157_(type);
        Camera camera = new Camera();
        camera.setup(level, player, !type.m_90612_(), false, partialTicks);
        return camera;
    }

    private double maxZoomWithWallBehind(Player player) throws Exception {
        // A solid block two blocks behind the player at eye height, in the path of a camera pulled
        // back along -z.
        level.setSolid(0, 65, -2);
        Camera camera = setup(player, CameraType.FIRST_PERSON, 1.0F);
        // The method is reached by reflection because it is not public; 4.0 is the requested
        // distance, and the result is how far the camera may actually go.
        Method getMaxZoom = Camera.class.getDeclaredMethod("getMaxZoom", double.class);
        getMaxZoom.setAccessible(true);
        return (double) getMaxZoom.invoke(camera, 4.0);
    }

    @Test
    void flyingWithDreamFinaleHasNoCameraCollision() throws Exception {
        // Only flying with the item gives the full 4.0; without either one, the wall cuts the
        // distance below 2.0.
        assertEquals(4.0, maxZoomWithWallBehind(player(true, true)));
        assertTrue(maxZoomWithWallBehind(player(false, true)) < 2.0);
        assertTrue(maxZoomWithWallBehind(player(true, false)) < 2.0);
    }

    @Test
    void flyingWithDreamFinaleKeepsTheCameraAtTheLerpedPositionPlusStandingEyeHeight() {
        for (boolean dreamFinale : new boolean[]{true, false}) {
            Player player = player(true, dreamFinale);
            player.crouching = true;
            player.m_6034_(2, 64, 4);
            player.f_19854_ = 0;
            player.f_19855_ = 60;
            player.f_19856_ = 0;
            Vector3d position = setup(player, CameraType.FIRST_PERSON, 0.5F).m_90583_();
            // Halfway from (0, 60, 0) to (2, 64, 4) is (1, 62, 2). With the item, the eye stays at
            // the standing 1.62 even while crouching; without it, the eye is at the crouching
            // 1.27.
            assertEquals(new Vector3d(1, 62 + (dreamFinale ? 1.62 : 1.27F), 2), position);
        }
    }

    @Test
    void thirdPersonMovesBackFourTimesTheScaleAtLeastOneThroughWalls() {
        level.setSolid(0, 65, -2);
        // Each row holds a scale and the expected distance back: 1.0 gives 4, 2.5 gives 10, and
        // 0.5 also gives 4 because the scale counts as at least one.
        double[][] scaleAndDistance = {{1.0, 4.0}, {2.5, 10.0}, {0.5, 4.0}};
        for (double[] row : scaleAndDistance) {
            Player player = player(true, true);
            player.m_21051_(RegistryAttribute.SCALE.get()).m_22100_(row[0]);
            Vector3d position = setup(player, CameraType.THIRD_PERSON_BACK, 1.0F).m_90583_();
            // From z 0.5 facing +z, the camera moves back by the full distance through the wall at
            // z -2, and its height is 64 plus the 1.62 eye height.
            assertEquals(0.5 - row[1], position.z, 1e-6);
            assertEquals(65.62, position.y, 1e-6);
        }
        // In first person the camera keeps the player's z.
        assertEquals(0.5, setup(player(true, true), CameraType.FIRST_PERSON, 1.0F).m_90583_().z, 1e-6);
    }

    @Test
    void withoutTheFlightAndItemTheHostsCameraIsLeftAlone() {
        // Flying without the item, with nothing in the way, the host pulls the camera back the
        // usual 4.
        assertEquals(0.5 - 4.0, setup(player(true, false), CameraType.THIRD_PERSON_BACK, 1.0F).m_90583_().z, 1e-6);
        level.setSolid(0, 65, -2);
        // Holding the item but not flying, the block at z -2 stops the camera short of z -1.
        assertTrue(setup(player(false, true), CameraType.THIRD_PERSON_BACK, 1.0F).m_90583_().z > -1.0);
    }
}
