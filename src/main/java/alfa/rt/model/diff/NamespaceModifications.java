/*
 * Holds one change to a namespace as six fields: edit type, change category, optional before and
 * after snippets, an optional message and the namespace name. Values enter through the builder,
 * which stores them in fields inherited from the shared base class and clears one bit per field in
 * a missing-field set. build() checks those bits, creates the result through a configured custom
 * factory or the concrete class, and validates it when the config asks. The singleton descriptor
 * lists field metadata in the same order used by the bit indices, get(), modify(), toString() and
 * the constructors, so adding a field means updating each of them.
 */
package alfa.rt.model.diff;

import alfa.rt.AlfaObject;
import alfa.rt.AlfaRuntimeException;
import alfa.rt.Builder;
import alfa.rt.BuilderConfig;
import alfa.rt.FieldMeta;
import alfa.rt.IBuilderConfig;
import alfa.rt.IBuilderFactory;
import alfa.rt.Key;
import alfa.rt.TypeDescriptor;
import alfa.rt.Visitor;
import alfa.rt.asserts.ConstraintType;
import alfa.rt.model.ModifierType;
import alfa.rt.model.ScalarType;
import alfa.rt.model.UdtMetaType;
import alfa.rt.utils.AlfaUtils;
import alfa.rt.utils.DefaultTypeDescriptor;
import alfa.rt.utils.Utils;

import java.util.BitSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Optional;

/**
 * A modification of a namespace.
 */
public interface NamespaceModifications extends IModification {
    /**
     * Mandatory: the builder's bit 5 stays set until setNamespaceName is called.
     */
    String getNamespaceName();

    /**
     * Setter-only view with the same six fields as the builder, each returning Mutator so calls
     * chain; it has no getters and no build().
     */
    public interface Mutator extends IModification.Mutator {
      public NamespaceModifications.Mutator setEditType(EditType __f);
      public NamespaceModifications.Mutator setChangeCategory(ChangeCategoryType __f);
      public NamespaceModifications.Mutator setBeforeSnippet(Optional<Snippet> __f);
      public NamespaceModifications.Mutator setAfterSnippet(Optional<Snippet> __f);
      public NamespaceModifications.Mutator setMessage(Optional<String> __f);
      public NamespaceModifications.Mutator setNamespaceName(String __f);
    }

    /**
     * Setters return the builder so calls chain; the getters read the values gathered so far,
     * which are null for mandatory fields not yet set and Optional.empty() for the three optional
     * ones.
     */
    public interface NamespaceModificationsBuilder extends AlfaObject, Builder, IModification.IModificationBuilder {
      public NamespaceModifications.NamespaceModificationsBuilder setEditType(EditType __f);
      public EditType getEditType();
      public NamespaceModifications.NamespaceModificationsBuilder setChangeCategory(ChangeCategoryType __f);
      public ChangeCategoryType getChangeCategory();
      public NamespaceModifications.NamespaceModificationsBuilder setBeforeSnippet(Optional<Snippet> __f);
      public Optional<Snippet> getBeforeSnippet();
      public NamespaceModifications.NamespaceModificationsBuilder setAfterSnippet(Optional<Snippet> __f);
      public Optional<Snippet> getAfterSnippet();
      public NamespaceModifications.NamespaceModificationsBuilder setMessage(Optional<String> __f);
      public Optional<String> getMessage();
      public NamespaceModifications.NamespaceModificationsBuilder setNamespaceName(String __f);
      public String getNamespaceName();
      public NamespaceModifications build();
    }

    /**
     * Extends the base class so each setter writes the inherited field directly; build() passes
     * the current values into a new object and leaves the builder unchanged, so it can be altered
     * and built again.
     */
    public final class NamespaceModificationsBuilderImpl extends NamespaceModifications.NamespaceModifications__Base__ implements NamespaceModifications.NamespaceModificationsBuilder {

      private final IBuilderConfig __builderConfig;
      /**
       * Bit i is set while field i is unset; indices follow declaration order, EditType 0 through
       * NamespaceName 5.
       */
      private BitSet __missingFields;

      NamespaceModificationsBuilderImpl() {
        // Uses the shared default config from BuilderConfig.getInstance().
        this(BuilderConfig.getInstance());
      }

      NamespaceModificationsBuilderImpl(IBuilderConfig config) {
        __builderConfig = config;
        // All six bits start set; the three optional setters below then clear bits 2, 3 and 4,
        // leaving only 0, 1 and 5. For example, after setEditType alone, bits 1 and 5 are still
        // set when build() checks them.
        __missingFields = new BitSet(6);
        __missingFields.set(0,6);
        setBeforeSnippet(Optional.empty());
        setAfterSnippet(Optional.empty());
        setMessage(Optional.empty());
        }

      protected IBuilderConfig builderConfig() {
        return __builderConfig;
      }

      public TypeDescriptor descriptor() {
        return NamespaceModifications.NamespaceModificationsDescriptor.INSTANCE;
      }

      /**
       * The value goes through AlfaUtils.notNull under the name "EditType" before it is stored and
       * bit 0 cleared; a second call overwrites the value and the bit stays clear.
       */
      @Override
      public NamespaceModifications.NamespaceModificationsBuilder setEditType(EditType __f) {
        AlfaUtils.notNull("EditType", __f);
        super._editType = __f;
        clearMissingFlag((short)(0));
        return this;
      }

      @Override
      public NamespaceModifications.NamespaceModificationsBuilder setChangeCategory(ChangeCategoryType __f) {
        AlfaUtils.notNull("ChangeCategory", __f);
        super._changeCategory = __f;
        clearMissingFlag((short)(1));
        return this;
      }

      /**
       * Absence is an empty Optional rather than null; the constructor's call already cleared bit
       * 2, so calling this again only replaces the value.
       */
      @Override
      public NamespaceModifications.NamespaceModificationsBuilder setBeforeSnippet(Optional<Snippet> __f) {
        AlfaUtils.notNull("BeforeSnippet", __f);
        super._beforeSnippet = __f;
        clearMissingFlag((short)(2));
        return this;
      }

      @Override
      public NamespaceModifications.NamespaceModificationsBuilder setAfterSnippet(Optional<Snippet> __f) {
        AlfaUtils.notNull("AfterSnippet", __f);
        super._afterSnippet = __f;
        clearMissingFlag((short)(3));
        return this;
      }

      @Override
      public NamespaceModifications.NamespaceModificationsBuilder setMessage(Optional<String> __f) {
        AlfaUtils.notNull("Message", __f);
        super._message = __f;
        clearMissingFlag((short)(4));
        return this;
      }

      @Override
      public NamespaceModifications.NamespaceModificationsBuilder setNamespaceName(String __f) {
        AlfaUtils.notNull("NamespaceName", __f);
        super._namespaceName = __f;
        clearMissingFlag((short)(5));
        return this;
      }

      /**
       * Name-based setter: the names match the descriptor keys and get(), and each case goes
       * through the typed setter so the null check and bit clearing still apply. The Optional
       * casts are unchecked, so an Optional holding the wrong element type is accepted here, while
       * a value of the wrong outer type fails at the cast with ClassCastException. Unknown names
       * throw AlfaRuntimeException tagged ConstraintType.UnknownField.
       */
      @Override
      public void modify(String fieldName, Object newValue) {
        switch(fieldName) {
          case "EditType":
            setEditType((EditType) newValue);
            break;
          case "ChangeCategory":
            setChangeCategory((ChangeCategoryType) newValue);
            break;
          case "BeforeSnippet":
            setBeforeSnippet((Optional<Snippet>) newValue);
            break;
          case "AfterSnippet":
            setAfterSnippet((Optional<Snippet>) newValue);
            break;
          case "Message":
            setMessage((Optional<String>) newValue);
            break;
          case "NamespaceName":
            setNamespaceName((String) newValue);
            break;
          default:
            throw new AlfaRuntimeException(ConstraintType.UnknownField, "Attempt to set unknown field " + fieldName);
        }
      }

      @Override
      public NamespaceModifications build() {
        // Hands the config, the missing-field bits, the field count 6 and the descriptor to
        // Utils.assertMandatoryFieldsSet before any object is made; how unset fields are reported
        // is decided there.
        Utils.assertMandatoryFieldsSet(builderConfig(), __missingFields, 6, NamespaceModifications.NamespaceModificationsDescriptor.INSTANCE);
        NamespaceModifications $__tmp;
        // A custom factory receives the config, the descriptor and the six values in declaration
        // order; its result is cast to NamespaceModifications, so any other type fails here with
        // ClassCastException.
        if(builderConfig().getCustomBuilderFactory().isPresent()) {
          $__tmp = (NamespaceModifications) ((IBuilderFactory) builderConfig().getCustomBuilderFactory().get()).create(builderConfig(), descriptor(), _editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName);
        } else {
          $__tmp = new NamespaceModifications.NamespaceModificationsConcrete(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName
            );
        }
        // Validation runs only if the config enables it, and it runs on whichever object was
        // created, factory-made or concrete.
        if(builderConfig().shouldValidateOnBuild()) {
          $__tmp.validate(builderConfig());
        }
        return $__tmp;
      }

      /**
       * Only clears bits; nothing in the builder sets a bit again once its field has been
       * assigned.
       */
      private void clearMissingFlag(short idx) {
        __missingFields.clear(idx);
      }

      /**
       * Same output as the base toString: parallel arrays of names and values, which must stay in
       * matching order.
       */
      @Override
      public String toString() {
        return Utils.udtToString("alfa.rt.model.diff.NamespaceModifications",
          new String[]{"EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "NamespaceName",
    },
          new Object[]{_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName
    });
      }
    }

    /**
     * Default result type of build(); its working constructor is package-private, so outside code
     * reaches it through the builder. equals() in the base class accepts only this class as the
     * other side.
     */
    public final class NamespaceModificationsConcrete extends NamespaceModifications.NamespaceModifications__Base__ implements NamespaceModifications {

      private NamespaceModificationsConcrete() {
     }

      NamespaceModificationsConcrete(EditType editType,
          ChangeCategoryType changeCategory, Optional<Snippet> beforeSnippet, Optional<Snippet> afterSnippet,
          Optional<String> message, String namespaceName
          ) {
        super(editType, changeCategory, beforeSnippet, afterSnippet, message, namespaceName
          );
      }
    }

    /**
     * Describes the alfa.rt.model.diff.NamespaceModifications type: its fields in declaration order, no asserts, no modifiers.
     */
    public final class NamespaceModificationsDescriptor extends DefaultTypeDescriptor<NamespaceModifications> {
        /**
         * Single shared descriptor, returned by descriptor() on the builder, the concrete class
         * and the base class, and passed to the mandatory-field check in build().
         */
        public static NamespaceModifications.NamespaceModificationsDescriptor INSTANCE = new NamespaceModifications.NamespaceModificationsDescriptor();

        /**
         * Each meta pairs a type reference with the field name that keys FieldsMeta, get() and
         * modify(); enum and record fields name their type by qualified name, and the two strings
         * use the scalar string type.
         */
        public FieldMeta editTypeMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.EditType"), "EditType");
        public FieldMeta changeCategoryMeta = fieldMeta(udtType(UdtMetaType.enumType, "alfa.rt.model.diff.ChangeCategoryType"), "ChangeCategory");
        public FieldMeta beforeSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "BeforeSnippet");
        public FieldMeta afterSnippetMeta = fieldMeta(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.Snippet"), "AfterSnippet");
        public FieldMeta messageMeta = fieldMeta(scalarType(ScalarType.stringType), "Message");
        public FieldMeta namespaceNameMeta = fieldMeta(scalarType(ScalarType.stringType), "NamespaceName");

        private NamespaceModificationsDescriptor() {
            // the maps read the metas, which are set by now
            init(udtType(UdtMetaType.recordType, "alfa.rt.model.diff.NamespaceModifications"),
                    new Asserts(this), new FieldsMeta(this), new Modifiers(this));
        }

        /**
         * Builders made here start from the default config; the overload below takes an explicit
         * one.
         */
        @Override
        public Builder newBuilder() {
            return new NamespaceModifications.NamespaceModificationsBuilderImpl();
        }

        @Override
        public Builder newBuilder(IBuilderConfig config) {
            return new NamespaceModifications.NamespaceModificationsBuilderImpl(config);
        }

        static class Asserts extends LinkedHashMap {

          final NamespaceModifications.NamespaceModificationsDescriptor outer;
          Asserts(NamespaceModifications.NamespaceModificationsDescriptor outer) {
            super();
            this.outer = outer;
          }
        }

        /**
         * A LinkedHashMap keeps insertion order, so iterating it yields the fields in declaration
         * order, matching the builder's bit indices.
         */
        static class FieldsMeta extends LinkedHashMap {

          final NamespaceModifications.NamespaceModificationsDescriptor outer;
          FieldsMeta(NamespaceModifications.NamespaceModificationsDescriptor outer) {
            super();
            this.outer = outer;
            put("EditType", outer.editTypeMeta);
            put("ChangeCategory", outer.changeCategoryMeta);
            put("BeforeSnippet", outer.beforeSnippetMeta);
            put("AfterSnippet", outer.afterSnippetMeta);
            put("Message", outer.messageMeta);
            put("NamespaceName", outer.namespaceNameMeta);
          }
        }

        static class Modifiers extends HashSet<ModifierType> {

          final NamespaceModifications.NamespaceModificationsDescriptor outer;
          Modifiers(NamespaceModifications.NamespaceModificationsDescriptor outer) {
            super();
            this.outer = outer;
          }
        }
    }

    /**
     * Shared by the builder and the concrete class; its fields are public and assignable, written
     * by the builder's setters and set once by the concrete class's constructor.
     */
    public class NamespaceModifications__Base__ {
      public EditType _editType;
      public ChangeCategoryType _changeCategory;
      public Optional<Snippet> _beforeSnippet;
      public Optional<Snippet> _afterSnippet;
      public Optional<String> _message;
      public String _namespaceName;

      public NamespaceModifications__Base__() {
      }

      public NamespaceModifications__Base__(EditType editType,
          ChangeCategoryType changeCategory, Optional<Snippet> beforeSnippet, Optional<Snippet> afterSnippet,
          Optional<String> message, String namespaceName
          ) {
        this._editType = editType;
        this._changeCategory = changeCategory;
        this._beforeSnippet = beforeSnippet;
        this._afterSnippet = afterSnippet;
        this._message = message;
        this._namespaceName = namespaceName;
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

      public String getNamespaceName() {
        return _namespaceName;
      }

      /**
       * Hashes the same six fields that equals() compares, so equal objects hash alike.
       */
      public int hashCode() {
        return Objects.hash(_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName
          );
      }

      public String toString() {
        return Utils.udtToString("alfa.rt.model.diff.NamespaceModifications",
          new String[]{"EditType", "ChangeCategory", "BeforeSnippet", "AfterSnippet", "Message", "NamespaceName",
    },
          new Object[]{_editType, _changeCategory, _beforeSnippet, _afterSnippet, _message, _namespaceName
    });
      }

      /**
       * Only a NamespaceModificationsConcrete can be equal to this object; fields are compared
       * with Objects.equals, so two Optionals match when both are empty or hold equal values.
       */
      public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NamespaceModifications.NamespaceModificationsConcrete)) return false;
        NamespaceModifications.NamespaceModificationsConcrete that = (NamespaceModifications.NamespaceModificationsConcrete) o;
        return Objects.equals(this._editType, that._editType) &&
          Objects.equals(this._changeCategory, that._changeCategory) &&
          Objects.equals(this._beforeSnippet, that._beforeSnippet) &&
          Objects.equals(this._afterSnippet, that._afterSnippet) &&
          Objects.equals(this._message, that._message) &&
          Objects.equals(this._namespaceName, that._namespaceName)
          ;
      }

      /**
       * Empty body: the visitor is not called for any field.
       */
      public void traverse(Visitor visitor) {
      }

      public Optional<? extends Key> get$key() {
        return Optional.empty();
      }

      public TypeDescriptor descriptor() {
        return NamespaceModifications.NamespaceModificationsDescriptor.INSTANCE;
      }

      /**
       * Reads by name with the same keys as modify(); an unknown name throws AlfaRuntimeException
       * without a constraint type.
       */
      public Object get(String fieldName) {
        switch(fieldName) {
          case "EditType": return _editType;
          case "ChangeCategory": return _changeCategory;
          case "BeforeSnippet": return _beforeSnippet;
          case "AfterSnippet": return _afterSnippet;
          case "Message": return _message;
          case "NamespaceName": return _namespaceName;
          default:
            throw new AlfaRuntimeException(
              "Cannot get unknown field " + fieldName);
        }
      }

      /**
       * Validates the two enum values and each snippet that is present; the message and namespace
       * name have no check here. build() calls this only when the config requests validation.
       */
      public void validate(IBuilderConfig builderConfig) {
        getEditType().validate(builderConfig);
        getChangeCategory().validate(builderConfig);
        if (getBeforeSnippet().isPresent()) {
          getBeforeSnippet().get().validate(builderConfig);
        }
        if (getAfterSnippet().isPresent()) {
          getAfterSnippet().get().validate(builderConfig);
        }
      }
    }
}
