package alfa.rt.model.diff;

import java.util.Optional;

/**
 * Provides mutable access to data in the alfa.rt.model.diff.IUdtModification type. The setters inherited from
 * alfa.rt.model.diff.IModification$Mutator are redeclared with this type as return type, so their results need no
 * cast.
 */
public interface IUdtModification$Mutator extends IModification$Mutator {

    /**
     * These redeclare the IModification$Mutator setters with this interface as the return type.
     * Implementations must return this interface so chained calls need no cast.
     */
    IUdtModification$Mutator setEditType(EditType value);

    IUdtModification$Mutator setChangeCategory(ChangeCategoryType value);

    IUdtModification$Mutator setBeforeSnippet(Optional<Snippet> value);

    IUdtModification$Mutator setAfterSnippet(Optional<Snippet> value);

    IUdtModification$Mutator setMessage(Optional<String> value);

    IUdtModification$Mutator setTargetUdt(UdtReference value);
}
