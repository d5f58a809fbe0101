package alfa.rt.model.diff;

import java.util.Optional;

/**
 * Default concrete implementation of the interface `UdtEntryModification`
 */
@SuppressWarnings("WeakerAccess")
final public class UdtEntryModification$UdtEntryModificationConcrete extends UdtEntryModification$UdtEntryModification__Base__ implements UdtEntryModification {

   /** Prevent instantiation through default constructor */
   private UdtEntryModification$UdtEntryModificationConcrete() {}

   /**
    * Package-private, so instances come from this package, such as through the builder; arguments
    * are passed to the base class without checks.
    */
   UdtEntryModification$UdtEntryModificationConcrete(
      EditType editType,
      ChangeCategoryType changeCategory,
      Optional<Snippet> beforeSnippet,
      Optional<Snippet> afterSnippet,
      Optional<String> message,
      UdtReference targetUdt,
      String entryName,
      UdtEntryType entryType
   ) {
      super(
         editType,
         changeCategory,
         beforeSnippet,
         afterSnippet,
         message,
         targetUdt,
         entryName,
         entryType
      );
   }
}
