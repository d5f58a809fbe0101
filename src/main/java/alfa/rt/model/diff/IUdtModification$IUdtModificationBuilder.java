package alfa.rt.model.diff;

import alfa.rt.AlfaObject;
import alfa.rt.Builder;

import java.util.Optional;

/** Builder interface for managing mutable access to data in the alfa.rt.model.diff.IUdtModification type. */
public interface IUdtModification$IUdtModificationBuilder extends AlfaObject, Builder,
        IModification$IModificationBuilder {

    /**
     * Each setter returns this builder type, so calls can be chained up to build().
     */
    IUdtModification$IUdtModificationBuilder setEditType(EditType value);

    EditType getEditType();

    IUdtModification$IUdtModificationBuilder setChangeCategory(ChangeCategoryType value);

    ChangeCategoryType getChangeCategory();

    /**
     * Absence is expressed as Optional.empty(). The implementation rejects a null Optional just as
     * it rejects a null mandatory value.
     */
    IUdtModification$IUdtModificationBuilder setBeforeSnippet(Optional<Snippet> value);

    Optional<Snippet> getBeforeSnippet();

    IUdtModification$IUdtModificationBuilder setAfterSnippet(Optional<Snippet> value);

    Optional<Snippet> getAfterSnippet();

    IUdtModification$IUdtModificationBuilder setMessage(Optional<String> value);

    Optional<String> getMessage();

    /**
     * TargetUdt, EditType and ChangeCategory have no default, so build() needs all three to be set
     * first.
     */
    IUdtModification$IUdtModificationBuilder setTargetUdt(UdtReference value);

    UdtReference getTargetUdt();

    /**
     * Build an instance of the alfa.rt.model.diff.IUdtModification type.
     * @return built instance of the alfa.rt.model.diff.IUdtModification type
     */
    IUdtModification build();

}
