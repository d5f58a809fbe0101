package alfa.rt.model.diff;

import alfa.rt.AlfaObject;
import alfa.rt.Builder;

import java.util.Optional;

/**
 * Builder interface for UDT `UdtEntryModification`
 */
public interface UdtEntryModification$UdtEntryModificationBuilder extends AlfaObject, Builder, IUdtModification$IUdtModificationBuilder {

   /**
    * Overrides narrow the return type to this builder so a chain can still reach setEntryName and
    * setEntryType.
    */
   @Override
   UdtEntryModification$UdtEntryModificationBuilder setEditType(EditType arg);

   @Override
   EditType getEditType();

   @Override
   UdtEntryModification$UdtEntryModificationBuilder setChangeCategory(ChangeCategoryType arg);

   @Override
   ChangeCategoryType getChangeCategory();

   @Override
   UdtEntryModification$UdtEntryModificationBuilder setBeforeSnippet(Optional<Snippet> arg);

   @Override
   Optional<Snippet> getBeforeSnippet();

   @Override
   UdtEntryModification$UdtEntryModificationBuilder setAfterSnippet(Optional<Snippet> arg);

   @Override
   Optional<Snippet> getAfterSnippet();

   @Override
   UdtEntryModification$UdtEntryModificationBuilder setMessage(Optional<String> arg);

   @Override
   Optional<String> getMessage();

   @Override
   UdtEntryModification$UdtEntryModificationBuilder setTargetUdt(UdtReference arg);

   @Override
   UdtReference getTargetUdt();

   UdtEntryModification$UdtEntryModificationBuilder setEntryName(String arg);

   String getEntryName();

   UdtEntryModification$UdtEntryModificationBuilder setEntryType(UdtEntryType arg);

   UdtEntryType getEntryType();

   /**
    * The implementation checks the missing-field bits against its config before creating the
    * instance.
    */
   @Override
   public UdtEntryModification build();
}
