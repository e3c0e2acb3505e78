// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.BakedGeoModel, not the real class: only what Summonity uses.
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

// A bedrock geometry file (assets/<ns>/<path>) read into bones and cubes.
public record BakedGeoModel(List<GeoBone> topLevelBones, Map<String, GeoBone> bonesByName, int textureWidth, int textureHeight) {
    public Optional<GeoBone> getBone(String name) { return Optional.ofNullable(bonesByName.get(name)); }

    public static BakedGeoModel load(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        InputStream in = BakedGeoModel.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("Unable to find model " + location + " (" + path + ")");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return parse(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Unable to read model " + location, e);
        }
    }

    public static BakedGeoModel parse(JsonObject root) {
        JsonObject geometry = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonObject description = geometry.has("description") ? geometry.getAsJsonObject("description") : new JsonObject();
        int texW = description.has("texture_width") ? description.get("texture_width").getAsInt() : 64;
        int texH = description.has("texture_height") ? description.get("texture_height").getAsInt() : 64;
        Map<String, JsonObject> raw = new LinkedHashMap<>();
        if (geometry.has("bones")) for (JsonElement e : geometry.getAsJsonArray("bones")) raw.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        List<GeoBone> top = new ArrayList<>();
        for (String name : raw.keySet()) bake(name, raw, bones, top);
        return new BakedGeoModel(top, bones, texW, texH);
    }

    private static GeoBone bake(String name, Map<String, JsonObject> raw, Map<String, GeoBone> bones, List<GeoBone> top) {
        GeoBone done = bones.get(name);
        if (done != null) return done;
        JsonObject json = raw.get(name);
        String parentName = json.has("parent") ? json.get("parent").getAsString() : null;
        GeoBone parent = parentName != null && raw.containsKey(parentName) ? bake(parentName, raw, bones, top) : null;
        float[] pivot = vec(json, "pivot"), rot = vec(json, "rotation");
        float rad = (float) (Math.PI / 180.0);
        // Rotations are only turned from degrees to radians here. GeckoLib's model factory also
        // negates the X and Y rotations and the X pivot.
        GeoBone bone = new GeoBone(parent, name, pivot[0], pivot[1], pivot[2], rot[0] * rad, rot[1] * rad, rot[2] * rad,
                json.has("neverRender") && json.get("neverRender").getAsBoolean());
        if (json.has("cubes")) for (JsonElement e : json.getAsJsonArray("cubes")) {
            JsonObject c = e.getAsJsonObject();
            float[] origin = vec(c, "origin"), size = vec(c, "size");
            float u = 0, v = 0;
            // Only an array of box UV is read. A per-face uv object leaves u and v at 0, while
            // GeckoLib maps each face from its own entry.
            if (c.has("uv") && c.get("uv").isJsonArray()) { JsonArray uv = c.getAsJsonArray("uv"); u = uv.get(0).getAsFloat(); v = uv.get(1).getAsFloat(); }
            bone.getCubes().add(new GeoCube(origin[0], origin[1], origin[2], size[0], size[1], size[2], u, v));
        }
        bones.put(name, bone);
        if (parent != null) parent.getChildBones().add(bone); else top.add(bone);
        return bone;
    }

    private static float[] vec(JsonObject json, String key) {
        if (!json.has(key)) return new float[3];
        JsonArray a = json.getAsJsonArray(key);
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }
}
