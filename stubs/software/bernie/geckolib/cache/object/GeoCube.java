// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.GeoCube, not the real class: only what Summonity uses.
package software.bernie.geckolib.cache.object;

// A box in model pixels: origin corner and size, with its box-UV origin on the texture.
public record GeoCube(float originX, float originY, float originZ, float sizeX, float sizeY, float sizeZ, float u, float v) {}
