package alfa.rt.model.diff;

import alfa.rt.model.ModifierType;

import java.util.HashSet;

/**
 * A ModifierType set that the constructor leaves empty.
 */
class IUdtModification$IUdtModificationDescriptor$3 extends HashSet<ModifierType> {
    final IUdtModification$IUdtModificationDescriptor descriptor;

    IUdtModification$IUdtModificationDescriptor$3(IUdtModification$IUdtModificationDescriptor descriptor_) {
        descriptor = descriptor_;
    }
}
