/*
 * Describes one bend applied to a single player body part and deforms mesh vertices and normals to
 * match it. The bridge builds an instance for a part with forPart, and a renderer may then call
 * forVanillaLayer to retarget it to a cube that exactly matches the part's standard box. The
 * renderer queries isNearBase and getVanillaLayerSegments, then calls apply per vertex. Instances
 * are immutable, and NONE is the shared inactive value: apply does nothing, isNearBase is false
 * and forVanillaLayer returns it unchanged.
 */
package com.norvavel.cpm.shared.model.render;

import com.norvavel.cpl.math.Rotation;
import com.norvavel.cpl.math.Vec3f;
import com.norvavel.cpm.shared.model.Cube;
import com.norvavel.cpm.shared.model.PlayerModelParts;
import com.norvavel.cpm.shared.model.PlayerPartValues;
import com.norvavel.cpm.shared.model.RenderedCube;
import com.norvavel.cpm.shared.model.RootModelElement;
import com.norvavel.cpm.shared.model.SkinType;

public final class PlayerAnimatorBend {
    public static final PlayerAnimatorBend NONE = new PlayerAnimatorBend(null, false, false, 0, 0, 0, 0, 0, 0, 0, 0);

    /**
     * Null only for NONE, which makes isVanillaLayerGeometry reject every cube.
     */
    private final PlayerModelParts part;
    /**
     * inverted is true for arms and legs and false for the body; it decides which Y end is the
     * base and flips the bend's sideways direction.
     */
    private final boolean active, inverted;
    /**
     * axis is an angle in the XZ plane giving the bend direction; value is the bend angle, used by
     * cos, sin and tan as radians.
     */
    private final float axis, value;
    private final float minX, minY, minZ, maxX, maxY, maxZ;
    /**
     * Zero on all axes means no tessellation; only forVanillaLayer sets these.
     */
    private final int vanillaLayerSegmentsX, vanillaLayerSegmentsY, vanillaLayerSegmentsZ;
    /**
     * The Y range used for bending, which can extend past the box. Through the shorter
     * constructors it equals minY and maxY.
     */
    private final float bendMinY, bendMaxY;

    private PlayerAnimatorBend(PlayerModelParts part, boolean active, boolean inverted, float axis, float value,
            float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        this(part, active, inverted, axis, value, minX, minY, minZ, maxX, maxY, maxZ, minY, maxY);
    }

    private PlayerAnimatorBend(PlayerModelParts part, boolean active, boolean inverted, float axis, float value,
            float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
            float bendMinY, float bendMaxY) {
        this(part, active, inverted, axis, value, minX, minY, minZ, maxX, maxY, maxZ, bendMinY, bendMaxY, 0, 0, 0);
    }

    private PlayerAnimatorBend(PlayerModelParts part, boolean active, boolean inverted, float axis, float value,
            float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
            float bendMinY, float bendMaxY, int vanillaLayerSegmentsX,
            int vanillaLayerSegmentsY, int vanillaLayerSegmentsZ) {
        this.part = part;
        this.active = active;
        this.inverted = inverted;
        this.axis = axis;
        this.value = value;
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        this.bendMinY = bendMinY;
        this.bendMaxY = bendMaxY;
        this.vanillaLayerSegmentsX = vanillaLayerSegmentsX;
        this.vanillaLayerSegmentsY = vanillaLayerSegmentsY;
        this.vanillaLayerSegmentsZ = vanillaLayerSegmentsZ;
    }

    /**
     * Returns NONE for the head, for values below 0.0001 in magnitude, and for parts without
     * dimensions for this skin type. Otherwise the box spans from the part origin to origin plus
     * size.
     */
    static PlayerAnimatorBend forPart(PlayerModelParts part, SkinType skinType, float axis, float value) {
        if (Math.abs(value) < 0.0001f || part == PlayerModelParts.HEAD) return NONE;
        PlayerPartValues values = PlayerPartValues.getFor(part, skinType);
        if (values == null) return NONE;
        boolean inverted = part != PlayerModelParts.BODY;
        return new PlayerAnimatorBend(part, true, inverted, axis, value,
                values.ox, values.oy, values.oz,
                values.ox + values.sx, values.oy + values.sy, values.oz + values.sz);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Retargets the bend only for a cube placed directly under a root element with no offset,
     * rotation or scaling, and whose scaled size and offset match a known box for this part. In
     * every other case the bend is returned unchanged.
     */
    public PlayerAnimatorBend forVanillaLayer(RenderedCube element) {
        if (!active || element == null || !(element.getParent() instanceof RootModelElement)) return this;
        Cube cube = element.getCube();
        if (cube == null || cube.offset == null || cube.size == null || cube.meshScale == null
                || cube.mcScale <= 0.0001f)
            return this;
        if (!isZero(element.getPosition()) || !isZero(element.getRotation())
                || !isOne(element.getRenderScale()))
            return this;
        float sx = cube.size.x * cube.meshScale.x;
        float sy = cube.size.y * cube.meshScale.y;
        float sz = cube.size.z * cube.meshScale.z;
        if (!isVanillaLayerGeometry(cube.offset.x, cube.offset.y, cube.offset.z, sx, sy, sz))
            return this;
        // The bend range grows by mcScale at each Y end. Per-axis segments come from the rounded
        // sizes, so a 4 x 12 x 4 box gets 4, 12 and 4 segments.
        return new PlayerAnimatorBend(part, true, inverted, axis, value,
                cube.offset.x, cube.offset.y, cube.offset.z,
                cube.offset.x + sx, cube.offset.y + sy, cube.offset.z + sz,
                cube.offset.y - cube.mcScale, cube.offset.y + sy + cube.mcScale,
                toVanillaLayerSegments(sx), toVanillaLayerSegments(sy), toVanillaLayerSegments(sz));
    }

    boolean hasVanillaLayerTessellation() {
        return vanillaLayerSegmentsX > 0 && vanillaLayerSegmentsY > 0 && vanillaLayerSegmentsZ > 0;
    }

    /**
     * Picks the segment count of the edge's dominant axis, with ties going to X, then Y. For
     * example, (0, 12, 4) gives the Y count. It returns 1 when there is no tessellation.
     */
    int getVanillaLayerSegments(float dx, float dy, float dz) {
        if (!hasVanillaLayerTessellation())return 1;
        float absX = Math.abs(dx), absY = Math.abs(dy), absZ = Math.abs(dz);
        if (absX >= absY && absX >= absZ)return vanillaLayerSegmentsX;
        if (absY >= absZ)return vanillaLayerSegmentsY;
        return vanillaLayerSegmentsZ;
    }

    private boolean isVanillaLayerGeometry(float ox, float oy, float oz, float sx, float sy, float sz) {
        if (part == null) return false;
        // Compares against the entries for every skin type, not only the one used in forPart.
        for (PlayerPartValues values : PlayerPartValues.VALUES) {
            if (values.part == part && same(ox, values.ox) && same(oy, values.oy) && same(oz, values.oz)
                    && same(sx, values.sx) && same(sy, values.sy) && same(sz, values.sz))
                return true;
        }
        return false;
    }

    private static boolean isZero(Vec3f value) {
        return value != null && same(value.x, 0) && same(value.y, 0) && same(value.z, 0);
    }

    private static boolean isZero(Rotation value) {
        return value != null && same(value.x, 0) && same(value.y, 0) && same(value.z, 0);
    }

    private static boolean isOne(Vec3f value) {
        return value != null && same(value.x, 1) && same(value.y, 1) && same(value.z, 1);
    }

    private static boolean same(float a, float b) {
        return Math.abs(a - b) < 0.0001f;
    }

    private static int toVanillaLayerSegments(float size) {
        // Values below 0.5 round to 0, so the minimum is forced to 1.
        return Math.max(1, Math.round(size));
    }

    /**
     * The base lies on the high-Y side for limbs and on the low-Y side for the body. A vertex
     * exactly at the center is never near the base.
     */
    public boolean isNearBase(float y) {
        return active && (inverted ? y > getCenterY() : y < getCenterY());
    }

    public float getCenterY() {
        return (minY + maxY) * 0.5f;
    }

    public void apply(Vec3f pos, Vec3f normal) {
        if (!active)return;
        // (ax, 0, az) is the unit rotation axis. bendAxis is perpendicular to it in XZ, so
        // signedDistance measures how far the vertex sits across the bend.
        float ax = (float) Math.cos(axis), az = (float) Math.sin(axis);
        if (!inverted)az = -az;
        float fwd = inverted ? 1 : -1;
        float bendAxisX = fwd * az, bendAxisZ = -fwd * ax;
        float cx = (minX + maxX) * 0.5f, cy = getCenterY(), cz = (minZ + maxZ) * 0.5f;
        // The floor avoids division by zero when the bend range has no height.
        float halfHeight = Math.max(Math.abs(bendMaxY - bendMinY) * 0.5f, 0.000001f);
        float baseY = inverted ? bendMaxY : bendMinY;
        float topY = inverted ? bendMinY : bendMaxY;
        float signedDistance = (bendAxisX * (pos.x - cx) + bendAxisZ * (pos.z - cz));
        if (inverted)signedDistance = -signedDistance;
        float baseDistance = fwd * (pos.y - baseY);
        float topDistance = fwd * (pos.y - topY);
        // Equal distances, at exactly the center, choose the top side.
        boolean useBase = Math.abs(baseDistance) < Math.abs(topDistance);
        // Example: value pi/2 and signedDistance 2 give tan(pi/4) * 2 = 2. A vertex one
        // half-height from its chosen end moves by 2 in Y, and a vertex on the end plane does not
        // move.
        float verticalOffset = (float) (Math.tan(value * 0.5f) * signedDistance);
        pos.y += useBase ? -(baseDistance / halfHeight) * verticalOffset : -(topDistance / halfHeight) * verticalOffset;
        // Only the base half is rotated by the full angle around the box center. The normal is
        // rotated around the origin because it is a direction.
        if (useBase) {
            rotate(pos, cx, cy, cz, ax, 0, az, value);
            if (normal != null)rotate(normal, 0, 0, 0, ax, 0, az, value);
        }
    }

    /**
     * Rotates the point about the unit axis through (cx, cy, cz) using Rodrigues' formula, which
     * needs a unit-length axis.
     */
    private static void rotate(Vec3f pos, float cx, float cy, float cz, float ax, float ay, float az, float angle) {
        float x = pos.x - cx, y = pos.y - cy, z = pos.z - cz;
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        float dot = ax * x + ay * y + az * z;
        float rx = x * cos + (ay * z - az * y) * sin + ax * dot * (1 - cos);
        float ry = y * cos + (az * x - ax * z) * sin + ay * dot * (1 - cos);
        float rz = z * cos + (ax * y - ay * x) * sin + az * dot * (1 - cos);
        pos.x = rx + cx;
        pos.y = ry + cy;
        pos.z = rz + cz;
    }
}
