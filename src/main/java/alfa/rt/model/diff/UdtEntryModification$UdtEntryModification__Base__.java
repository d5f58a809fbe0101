package alfa.rt.model.diff;

import alfa.rt.AlfaRuntimeException;
import alfa.rt.IBuilderConfig;
import alfa.rt.Key;
import alfa.rt.TypeDescriptor;
import alfa.rt.Visitor;
import alfa.rt.utils.Utils;

import java.util.Objects;
import java.util.Optional;

/**
 * Base implementation for the `UdtEntryModification` UDT.
 *
 * Used by the builder and the concrete implementation as the superclass.
 */
public class UdtEntryModification$UdtEntryModification__Base__ {

   /**
    * Fields are public and mutable; the builder writes them through its setters, while the
    * concrete class sets them once in its constructor.
    */
   public EditType _editType;

   public ChangeCategoryType _changeCategory;

   /** Optionally denotes the before snippet */
   public Optional<Snippet> _beforeSnippet;

   /** Optionally denotes the after snippet */
   public Optional<Snippet> _afterSnippet;

   /** Optional message */
   public Optional<String> _message;

   /** Target UDT to modify */
   public UdtReference _targetUdt;

   /** Entry name */
   public String _entryName;

   public UdtEntryType _entryType;

   /**
    * Used by the builder, which fills the fields afterwards through its setters.
    */
   public UdtEntryModification$UdtEntryModification__Base__() { }

   /** Constructor called by the concrete implementation of this UDT. */
   public UdtEntryModification$UdtEntryModification__Base__(
      EditType editType,
      ChangeCategoryType changeCategory,
      Optional<Snippet> beforeSnippet,
      Optional<Snippet> afterSnippet,
      Optional<String> message,
      UdtReference targetUdt,
      String entryName,
      UdtEntryType entryType
   ) {
      this._editType = editType;
      this._changeCategory = changeCategory;
      this._beforeSnippet = beforeSnippet;
      this._afterSnippet = afterSnippet;
      this._message = message;
      this._targetUdt = targetUdt;
      this._entryName = entryName;
      this._entryType = entryType;
   }

   public EditType getEditType() {
      return _editType;
   }

   public ChangeCategoryType getChangeCategory() {
      return _changeCategory;
   }

   public Optional<Snippet> getBeforeSnippet() {
      return _beforeSnippet;
   }

   public Optional<Snippet> getAfterSnippet() {
      return _afterSnippet;
   }

   public Optional<String> getMessage() {
      return _message;
   }

   public UdtReference getTargetUdt() {
      return _targetUdt;
   }

   public String getEntryName() {
      return _entryName;
   }

   public UdtEntryType getEntryType() {
      return _entryType;
   }

   @Override
   public int hashCode() {
      // Hashes all eight fields, empty Optionals included, in the same set that equals compares.
      return Objects.hash(
         _editType,
         _changeCategory,
         _beforeSnippet,
         _afterSnippet,
         _message,
         _targetUdt,
         _entryName,
         _entryType
      );
   }

   @Override
   public String toString() {
      return Utils.udtToString(
         "alfa.rt.model.diff.UdtEntryModification",
         new String[] { "EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "TargetUdt", "EntryName", "EntryType" },
         new Object[] { _editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt, _entryName, _entryType }
      );
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) return true;
      // Only concrete instances can compare equal; a builder equals nothing but itself, even with
      // identical field values.
      if (!(obj instanceof UdtEntryModification$UdtEntryModificationConcrete)) return false;
      final UdtEntryModification$UdtEntryModificationConcrete that = (UdtEntryModification$UdtEntryModificationConcrete) obj;
      return Objects.equals(this._editType, that._editType) &&
             Objects.equals(this._changeCategory, that._changeCategory) &&
             Objects.equals(this._beforeSnippet, that._beforeSnippet) &&
             Objects.equals(this._afterSnippet, that._afterSnippet) &&
             Objects.equals(this._message, that._message) &&
             Objects.equals(this._targetUdt, that._targetUdt) &&
             Objects.equals(this._entryName, that._entryName) &&
             Objects.equals(this._entryType, that._entryType);
   }

   /**
    * The body is empty, so a visitor passed here is never called.
    */
   public void traverse(Visitor visitor) { }

   /**
    * This UDT has no key, so the result is always empty.
    */
   public Optional<? extends Key> get$key() {
      return Optional.empty();
   }

   /** The UDT descriptor for the UdtEntryModification UDT. */
   public TypeDescriptor descriptor() {
      return UdtEntryModification$UdtEntryModificationDescriptor.INSTANCE;
   }

   public Object get(String fieldName) {
      switch (fieldName) {
         case "EditType": return this._editType;
         case "ChangeCategory": return this._changeCategory;
         case "BeforeSnippet": return this._beforeSnippet;
         case "AfterSnippet": return this._afterSnippet;
         case "Message": return this._message;
         case "TargetUdt": return this._targetUdt;
         case "EntryName": return this._entryName;
         case "EntryType": return this._entryType;
         // Unlike modify, this throws without a constraint type.
         default: throw new AlfaRuntimeException("Cannot get unknown field " + fieldName);
      }
   }

   /**
    * Snippets are validated only when present; a null EditType, ChangeCategory, TargetUdt or
    * EntryType makes this throw NullPointerException.
    */
   public void validate(IBuilderConfig config) {
      this.getEditType().validate(config);
      this.getChangeCategory().validate(config);
      if (this.getBeforeSnippet().isPresent()) {
         this.getBeforeSnippet().get().validate(config);
      }
      if (this.getAfterSnippet().isPresent()) {
         this.getAfterSnippet().get().validate(config);
      }
      this.getTargetUdt().validate(config);
      this.getEntryType().validate(config);
   }
}
