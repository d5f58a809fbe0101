package alfa.rt.model.diff;

import java.util.LinkedHashMap;

/**
 * Holds a reference to its descriptor; the constructor adds no entries.
 */
class IUdtModification$IUdtModificationDescriptor$1 extends LinkedHashMap {
    final IUdtModification$IUdtModificationDescriptor descriptor;

    IUdtModification$IUdtModificationDescriptor$1(IUdtModification$IUdtModificationDescriptor descriptor_) {
        descriptor = descriptor_;
    }
}
