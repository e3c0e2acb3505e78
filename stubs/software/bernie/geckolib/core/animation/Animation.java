// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.Animation, not the real class: only what Summonity uses.
package software.bernie.geckolib.core.animation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent.SoundKeyframeData;

// One clip of an animation file: its length in ticks, whether the file says it loops, and its sound keyframes.
public record Animation(String name, double lengthTicks, boolean loops, List<SoundKeyframeData> soundKeyframes) {
    private static final Map<ResourceLocation, Map<String, Animation>> CACHE = new java.util.concurrent.ConcurrentHashMap<>();

    // Every clip of assets/<ns>/<path>; an absent file gives no clips (controllers then keep their stage without timing).
    public static Map<String, Animation> library(ResourceLocation location) {
        return CACHE.computeIfAbsent(location, Animation::read);
    }

    private static Map<String, Animation> read(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        InputStream in = Animation.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return Collections.emptyMap();
        Map<String, Animation> out = new LinkedHashMap<>();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (!root.has("animations")) return out;
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("animations").entrySet()) {
                JsonObject clip = e.getValue().getAsJsonObject();
                List<SoundKeyframeData> sounds = new ArrayList<>();
                if (clip.has("sound_effects")) for (Map.Entry<String, JsonElement> s : clip.getAsJsonObject("sound_effects").entrySet()) {
                    JsonElement v = s.getValue();
                    String effect = v.isJsonObject() ? v.getAsJsonObject().get("effect").getAsString() : v.getAsString();
                    sounds.add(new SoundKeyframeData(Double.parseDouble(s.getKey()) * 20.0, effect));
                }
                sounds.sort(java.util.Comparator.comparingDouble(SoundKeyframeData::startTick));
                // Without animation_length, the last sound keyframe sets the length. GeckoLib
                // measures it from the bone keyframes, which are not read here.
                double length = clip.has("animation_length") ? clip.get("animation_length").getAsDouble() * 20.0
                        : sounds.isEmpty() ? 0 : sounds.get(sounds.size() - 1).startTick();
                JsonElement loop = clip.get("loop");
                // hold_on_last_frame and any other string count as not looping here. GeckoLib
                // keeps hold_on_last_frame as a loop type of its own.
                boolean loops = loop != null && loop.isJsonPrimitive() && (loop.getAsJsonPrimitive().isBoolean() ? loop.getAsBoolean() : "loop".equals(loop.getAsString()));
                out.put(e.getKey(), new Animation(e.getKey(), length, loops, List.copyOf(sounds)));
            }
        } catch (java.io.IOException | RuntimeException ex) {
            throw new IllegalStateException("Unable to read animations " + location, ex);
        }
        return out;
    }
}
