package alfa.rt.model.diff;

import java.util.Optional;

/**
 * Concrete UdtModification value.
 * 
 *
 */
public final class UdtModification$UdtModificationConcrete extends UdtModification$UdtModification__Base__ implements UdtModification {
        /**
         * Leaves every field null; being private, it cannot be called from other classes.
         */
        private UdtModification$UdtModificationConcrete() {}
    
    /**
     * Creates a new <code>UdtModification</code> instance.<br>
     * @param editType The EditType value to set.
     * @param changeCategory The ChangeCategory value to set.
     * @param beforeSnippet The BeforeSnippet value to set.
     * @param afterSnippet The AfterSnippet value to set.
     * @param message The Message value to set.
     * @param targetUdt The TargetUdt value to set.
     */
    UdtModification$UdtModificationConcrete(
        final EditType editType, 
        final ChangeCategoryType changeCategory, 
        final Optional<Snippet> beforeSnippet, 
        final Optional<Snippet> afterSnippet, 
        final Optional<String> message, 
        final UdtReference targetUdt ) {
        // Stores the arguments as given, with no null checks; the builder checks them before
        // calling this.
        super(editType, changeCategory, beforeSnippet, afterSnippet, message, targetUdt);
    }
}
