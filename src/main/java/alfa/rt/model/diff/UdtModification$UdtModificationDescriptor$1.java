package alfa.rt.model.diff;

import java.util.LinkedHashMap;

/**
 * An empty map bound to the descriptor.
 *
 */
class UdtModificationDescriptorEmptyMap extends LinkedHashMap {

    /**
     * Starts empty; only the owning descriptor is recorded with it.
     */
    final UdtModification$UdtModificationDescriptor descriptor;
    
    UdtModificationDescriptorEmptyMap(UdtModification$UdtModificationDescriptor caller) {
        super();
        this.descriptor = caller;
    }
}
