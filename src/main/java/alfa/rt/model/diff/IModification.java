package alfa.rt.model.diff;

import alfa.rt.AlfaObject;

import java.util.Optional;

/**
 * One change between two versions of a model: what was done, how it affects users, and the text
 * before and after.
 */
public interface IModification extends AlfaObject {
    EditType getEditType();

    ChangeCategoryType getChangeCategory();

    Optional<Snippet> getBeforeSnippet();

    Optional<Snippet> getAfterSnippet();

    Optional<String> getMessage();

    /**
     * The builder of any modification.
     */
    public interface IModificationBuilder {
    }

    /**
     * Changes the fields of any modification.
     */
    public interface Mutator {
    }
}
