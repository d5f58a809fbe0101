package alfa.rt.model.diff;

import alfa.rt.model.ModifierType;

import java.util.HashSet;

/**
 * The modifier set
 *
 */
class UdtModificationDescriptorModifierSet extends HashSet<ModifierType> {

    final UdtModification$UdtModificationDescriptor descriptor;
    
    /**
     * Starts with no modifiers; only the owning descriptor is recorded.
     */
    UdtModificationDescriptorModifierSet(UdtModification$UdtModificationDescriptor caller) {
        super();
        this.descriptor = caller;
    }

}
