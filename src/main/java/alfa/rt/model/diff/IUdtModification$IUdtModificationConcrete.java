package alfa.rt.model.diff;

import java.util.Optional;

/**
 * The concrete non-Builder implementation class for the alfa.rt.model.diff.IUdtModification type.
 */
public final class IUdtModification$IUdtModificationConcrete extends IUdtModification$IUdtModification__Base__
        implements IUdtModification {

    // no-arg construction is not allowed; instances are created with all fields
    private IUdtModification$IUdtModificationConcrete() {}

    /**
     * This constructor is package-private, so other packages create instances through the builder
     * and its mandatory-field check.
     */
    IUdtModification$IUdtModificationConcrete(
            EditType _editType,
            ChangeCategoryType _changeCategory,
            Optional<Snippet> _beforeSnippet,
            Optional<Snippet> _afterSnippet,
            Optional<String> _message,
            UdtReference _targetUdt) {
        // Values are stored as given with no null check. Null rejection happens in the builder
        // setters.
        super(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt);
    }
}
