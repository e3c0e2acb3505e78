// Stand-in for GeckoLib's software.bernie.geckolib.constant.DataTickets, not the real class: only what Summonity uses.
package software.bernie.geckolib.constant;

import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.model.data.EntityModelData;

public final class DataTickets {
    private DataTickets() {}
    public static final DataTicket<EntityModelData> ENTITY_MODEL_DATA = new DataTicket<>("entity_model_data", EntityModelData.class);
    public static final DataTicket<Float> TICK = new DataTicket<>("tick", Float.class);
}
