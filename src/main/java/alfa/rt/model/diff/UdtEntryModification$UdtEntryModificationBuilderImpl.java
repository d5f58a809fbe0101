package alfa.rt.model.diff;

import alfa.rt.AlfaRuntimeException;
import alfa.rt.BuilderConfig;
import alfa.rt.IBuilderConfig;
import alfa.rt.IBuilderFactory;
import alfa.rt.TypeDescriptor;
import alfa.rt.asserts.ConstraintType;
import alfa.rt.utils.AlfaUtils;
import alfa.rt.utils.Utils;

import java.util.BitSet;
import java.util.Optional;

/**
 * Concrete implementation of builder interface for UDT `UdtEntryModification`
 */
@SuppressWarnings("WeakerAccess")
final public class UdtEntryModification$UdtEntryModificationBuilderImpl extends UdtEntryModification$UdtEntryModification__Base__ implements UdtEntryModification$UdtEntryModificationBuilder {

   /**
    * When building an instance of this UDT, controls certain features
    * such as the use of custom factories, whether to perform runtime validation
    * upon instance creation, etc
    */
   private final IBuilderConfig __builderConfig;

   /**
    * Bit set used to indicate whether all the mandatory fields have been set
    * or not before calling build().
    *
    * If the bit set is empty (all bits cleared), then all mandatory fields
    * have been set.
    */
   private BitSet __missingFields;

   /**
    * Creates an instance of a builder for this specific UDT.
    */
   UdtEntryModification$UdtEntryModificationBuilderImpl() {
      this(BuilderConfig.getInstance());
   }

   /**
    * Creates an instance of a builder for this specific UDT.
    */
   UdtEntryModification$UdtEntryModificationBuilderImpl(IBuilderConfig config) {
      this.__builderConfig = config;
      // Bit i stands for field i in declaration order, 0 for EditType through 7 for EntryType; the
      // size 8 must match the count passed in build().
      this.__missingFields = new BitSet(8);

      // set all fields as *missing*.
      __missingFields.set(0, 8);

      // Default assignments for optional fields to Optional.empty.

      setBeforeSnippet(Optional.empty());
      // With the call above, this clears bits 2 to 4, so bits 0, 1, 5, 6 and 7 stay set until
      // their setters run.
      setAfterSnippet(Optional.empty());
      setMessage(Optional.empty());
   }

   /**
    * Encapsulates the collection of settings that the builder should take into account in order
    * to build this UDT.
    *
    * @return The builder configuration for this specific instance.
    */
   protected IBuilderConfig builderConfig() {
      return __builderConfig;
   }

   /**
    * Returns the UDT descriptor for the UdtEntryModification UDT.
    *
    * @return UDT descriptor
    */
   @Override
   public TypeDescriptor descriptor() {
      return UdtEntryModification$UdtEntryModificationDescriptor.INSTANCE;
   }

   @Override
   public UdtEntryModification$UdtEntryModificationBuilder setEditType(EditType arg) {
      // Each setter stores the value and clears its own bit; setting a field twice just overwrites
      // the earlier value.
      AlfaUtils.notNull("EditType", arg);
      this._editType = arg;
      clearMissingFlag((short) 0);
      return this;
   }

   @Override
   public UdtEntryModification$UdtEntryModificationBuilder setChangeCategory(ChangeCategoryType arg) {
      AlfaUtils.notNull("ChangeCategory", arg);
      this._changeCategory = arg;
      clearMissingFlag((short) 1);
      return this;
   }

   /** Optionally denotes the before snippet */
   @Override
   public UdtEntryModification$UdtEntryModificationBuilder setBeforeSnippet(Optional<Snippet> arg) {
      // An absent value is Optional.empty(), not null; a null Optional goes through the same
      // notNull check as the other fields.
      AlfaUtils.notNull("BeforeSnippet", arg);
      this._beforeSnippet = arg;
      clearMissingFlag((short) 2);
      return this;
   }

   /** Optionally denotes the after snippet */
   @Override
   public UdtEntryModification$UdtEntryModificationBuilder setAfterSnippet(Optional<Snippet> arg) {
      AlfaUtils.notNull("AfterSnippet", arg);
      this._afterSnippet = arg;
      clearMissingFlag((short) 3);
      return this;
   }

   /** Optional message */
   @Override
   public UdtEntryModification$UdtEntryModificationBuilder setMessage(Optional<String> arg) {
      AlfaUtils.notNull("Message", arg);
      this._message = arg;
      clearMissingFlag((short) 4);
      return this;
   }

   /** Target UDT to modify */
   @Override
   public UdtEntryModification$UdtEntryModificationBuilder setTargetUdt(UdtReference arg) {
      AlfaUtils.notNull("TargetUdt", arg);
      this._targetUdt = arg;
      clearMissingFlag((short) 5);
      return this;
   }

   /** Entry name */
   @Override
   public UdtEntryModification$UdtEntryModificationBuilder setEntryName(String arg) {
      AlfaUtils.notNull("EntryName", arg);
      this._entryName = arg;
      clearMissingFlag((short) 6);
      return this;
   }

   @Override
   public UdtEntryModification$UdtEntryModificationBuilder setEntryType(UdtEntryType arg) {
      AlfaUtils.notNull("EntryType", arg);
      this._entryType = arg;
      clearMissingFlag((short) 7);
      return this;
   }

   /**
    * The raw Optional casts are unchecked, but a value of the wrong class still fails its cast
    * before any setter runs. Names are case-sensitive.
    */
   @SuppressWarnings("unchecked")
   @Override
   public void modify(String fieldName, Object fieldValue) {
      switch (fieldName) {
         case "EditType":
            setEditType((EditType) fieldValue);
            break;
         case "ChangeCategory":
            setChangeCategory((ChangeCategoryType) fieldValue);
            break;
         case "BeforeSnippet":
            setBeforeSnippet((Optional) fieldValue);
            break;
         case "AfterSnippet":
            setAfterSnippet((Optional) fieldValue);
            break;
         case "Message":
            setMessage((Optional) fieldValue);
            break;
         case "TargetUdt":
            setTargetUdt((UdtReference) fieldValue);
            break;
         case "EntryName":
            setEntryName((String) fieldValue);
            break;
         case "EntryType":
            setEntryType((UdtEntryType) fieldValue);
            break;
         default:
            // Unknown names throw rather than being ignored, so a misspelt field name fails at
            // once.
            throw new AlfaRuntimeException(ConstraintType.UnknownField, "Attempt to set unknown field " + fieldName);
      }
   }

   /**
    * Generates an instance of the UdtEntryModification UDT.
    *
    * At build time, a series of validations will be automatically performed if the
    * builder is initialized to run in strict mode. Those validations may each trigger
    * an exception and prevent the creation of the UDT instance.
    *
    * @return UdtEntryModification instance
    */
   @Override
   public UdtEntryModification build() {
      // All 8 bits are checked before any instance is created.
      Utils.assertMandatoryFieldsSet(builderConfig(), __missingFields, 8, UdtEntryModification$UdtEntryModificationDescriptor.INSTANCE);

      UdtEntryModification retVal;

      final Optional<IBuilderFactory> bf = builderConfig().getCustomBuilderFactory();

      // A custom factory gets the fields in declaration order; the cast fails if it returns
      // something other than a UdtEntryModification.
      if (bf.isPresent()) {
         retVal = (UdtEntryModification) bf.get().create(
            builderConfig(),
            descriptor(),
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
      else {
         retVal = new UdtEntryModification$UdtEntryModificationConcrete(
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

      // Runtime validation
      if (builderConfig().shouldValidateOnBuild()) {
         // Runs on whichever instance was made, from the factory or the default class.
         retVal.validate(builderConfig());
      }

      return retVal;
   }

   /**
    * Marks the field specified at index as *not* missing.
    *
    * To mark a field as missing, call __missingFields.set(index);
    *
    * @param index of the field
    */
   private void clearMissingFlag(short index) {
      // The short widens to int for BitSet; only 0 to 7 are used.
      __missingFields.clear(index);
   }

   @Override
   public String toString() {
      // Names and values are matched by position, so both arrays must keep the same order.
      return Utils.udtToString(
         "alfa.rt.model.diff.UdtEntryModification",
         new String[] { "EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "TargetUdt", "EntryName", "EntryType" },
         new Object[] { _editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _targetUdt, _entryName, _entryType }
      );
   }
}
