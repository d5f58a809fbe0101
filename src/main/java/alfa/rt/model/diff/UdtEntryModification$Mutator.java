package alfa.rt.model.diff;

import java.util.Optional;

/**
 * Each setter returns the mutator type so calls can chain; only setEntryName and setEntryType are
 * declared here rather than overridden.
 */
public interface UdtEntryModification$Mutator extends IUdtModification$Mutator {

   @Override
   UdtEntryModification$Mutator setEditType(EditType arg);

   @Override
   UdtEntryModification$Mutator setChangeCategory(ChangeCategoryType arg);

   @Override
   UdtEntryModification$Mutator setBeforeSnippet(Optional<Snippet> arg);

   @Override
   UdtEntryModification$Mutator setAfterSnippet(Optional<Snippet> arg);

   @Override
   UdtEntryModification$Mutator setMessage(Optional<String> arg);

   @Override
   UdtEntryModification$Mutator setTargetUdt(UdtReference arg);

   UdtEntryModification$Mutator setEntryName(String arg);

   UdtEntryModification$Mutator setEntryType(UdtEntryType arg);
}
