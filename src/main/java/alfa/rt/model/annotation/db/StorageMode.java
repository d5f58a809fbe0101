/*
 * Describes the four database storage modes as an enum type at run time, so generic runtime code
 * can handle them like any other user-defined type. Each constant returns the one shared
 * StorageModeDescriptor. The descriptor names the type as an enum and lists each constant as a
 * field of void scalar type with no readers or writers. It reports no asserts, no key, no
 * descendants and no annotations. It has no builder, so constants are never created through the
 * generic builder path; the enum's own values are the only instances.
 */
package alfa.rt.model.annotation.db;

import alfa.rt.AlfaRuntimeException;
import alfa.rt.Builder;
import alfa.rt.DataSupplier;
import alfa.rt.FieldMeta;
import alfa.rt.IBuilderConfig;
import alfa.rt.TypeDescriptor;
import alfa.rt.model.Assert;
import alfa.rt.model.Expression;
import alfa.rt.model.ModifierType;
import alfa.rt.model.ScalarDataType;
import alfa.rt.model.ScalarType;
import alfa.rt.model.UdtDataType;
import alfa.rt.model.UdtMetaType;
import alfa.rt.utils.DefaultTypeDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * How a type is stored in a database.
 */
public enum StorageMode implements alfa.rt.Enum {
    /**
     * The declaration order of the constants gives the field ids 0 to 3 that the descriptor uses.
     */
    Relational, Composite, JSON, JSONB;

    /**
     * The same descriptor is returned for all four constants, because it describes the type and
     * not the constant it is called on.
     */
    public TypeDescriptor descriptor() {
        return StorageMode.StorageModeDescriptor.INSTANCE;
    }

    public static final class StorageModeDescriptor extends DefaultTypeDescriptor {
      public static StorageMode.StorageModeDescriptor INSTANCE = new StorageMode.StorageModeDescriptor();

      private UdtDataType _asUdtType_ = UdtDataType.newBuilder().
          setUdtType(UdtMetaType.enumType).
          setFullyQualifiedName("alfa.rt.model.annotation.db.StorageMode").
          build();

      /**
       * These are the indexes of the constants in declaration order; fieldIdName maps the same
       * numbers back to names.
       */
      static final short FIELD_ID_RELATIONAL = (short) 0;
      static final short FIELD_ID_COMPOSITE = (short) 1;
      static final short FIELD_ID_JSON = (short) 2;
      static final short FIELD_ID_JSONB = (short) 3;

      /**
       * Each constant is treated as a field that carries no value, so its data type is the void
       * scalar.
       */
      private ScalarDataType _relationalType = ScalarDataType.newBuilder().
          setScalarType(ScalarType.voidType).
          build();
      private ScalarDataType _compositeType = ScalarDataType.newBuilder().
          setScalarType(ScalarType.voidType).
          build();
      private ScalarDataType _jSONType = ScalarDataType.newBuilder().
          setScalarType(ScalarType.voidType).
          build();
      private ScalarDataType _jSONBType = ScalarDataType.newBuilder().
          setScalarType(ScalarType.voidType).
          build();

      /**
       * This is empty for every name, because a constant has no field values to read or write; the
       * name is not checked.
       */
      @Override
      public Optional<Function<StorageMode, Supplier>> getFieldSupplier(String name) { return Optional.empty(); }

      @Override 
      public Optional<BiConsumer<Builder, DataSupplier>> getFieldConsumer(String name) { return Optional.empty(); }

      public FieldMeta relationalMeta = new FieldMeta<StorageMode>(
          Optional.empty(),
          Optional.empty(),
          Optional.empty(), 
          Optional.empty(),
          _relationalType,
          "Relational",
          Optional.empty()
        );
      public FieldMeta compositeMeta = new FieldMeta<StorageMode>(
          Optional.empty(),
          Optional.empty(),
          Optional.empty(), 
          Optional.empty(),
          _compositeType,
          "Composite",
          Optional.empty()
        );
      public FieldMeta jSONMeta = new FieldMeta<StorageMode>(
          Optional.empty(),
          Optional.empty(),
          Optional.empty(), 
          Optional.empty(),
          _jSONType,
          "JSON",
          Optional.empty()
        );
      public FieldMeta jSONBMeta = new FieldMeta<StorageMode>(
          Optional.empty(),
          Optional.empty(),
          Optional.empty(), 
          Optional.empty(),
          _jSONBType,
          "JSONB",
          Optional.empty()
        );

      /**
       * Constants are never built, and asking for a builder throws UnsupportedOperationException,
       * so code that builds generically must check hasBuilder first.
       */
      @Override public boolean hasBuilder() { return false; }
      @Override public boolean convertableToBuilder() { return false; }
      @Override public Builder newBuilder() { throw new UnsupportedOperationException(); }
      @Override public Builder newBuilder(IBuilderConfig config) { throw new UnsupportedOperationException(); }


      /**
       * Java runs every field initializer of this class, including the two maps declared below,
       * before this body runs, so init is called only after all metas and maps are set.
       */
      public StorageModeDescriptor() {
        super.init();
      }

      /**
       * There are no asserts: the wrapped map is empty, and any put on it throws
       * UnsupportedOperationException.
       */
      @SuppressWarnings("serial")
      protected Map<String,Assert> _asserts_ = 
          Collections.unmodifiableMap(new HashMap<String, Assert>() {{
          }});

      // Field metadata keyed by field name
      @SuppressWarnings({"serial", "unchecked"})
      protected Map<String,FieldMeta<StorageMode>> _fieldsMeta_ = 
          Collections.unmodifiableMap(new HashMap<String, FieldMeta<StorageMode>>() {{
            // This is a HashMap, so iterating it does not follow declaration order; fieldIdName
            // gives that order.
            put("Relational", relationalMeta);
            put("Composite", compositeMeta);
            put("JSON", jSONMeta);
            put("JSONB", jSONBMeta);
          }});

      @Override public UdtDataType                   getUdtDataType()  {return _asUdtType_;}
      @Override public Map<String, Assert>           getAsserts()      {return _asserts_;}
      @Override public Map<String, FieldMeta<StorageMode>>     getAllFieldsMeta()     {return _fieldsMeta_;}
      @Override public Optional<TypeDescriptor>      getEntityKeyModel() {return Optional.empty();}

      /**
       * Maps an index back to its name in declaration order, so 2 gives "JSON"; 4 or -1 throws
       * AlfaRuntimeException with a message such as "Unknown field id 4".
       */
      @Override
      public String fieldIdName(int i) {
        switch(i) {
        case 0: return "Relational";
        case 1: return "Composite";
        case 2: return "JSON";
        case 3: return "JSONB";
        default: throw new AlfaRuntimeException("Unknown field id "+i);
        }
      }

      @Override
      public boolean hasAbstractTypeFieldsInClosure() {
        return false;
      }

      @Override
      public Set<String> getImmediateDescendants() { return Collections.emptySet(); }

      @Override public Optional<Map<String, Expression>> getAnnotations() { return Optional.empty(); }

      /**
       * A new set is made on each call, so a caller that changes it does not change what later
       * callers get.
       */
      @SuppressWarnings("serial")
      @Override public Set<ModifierType> getModifiers()  {
        return new HashSet<ModifierType>() {{
          add(ModifierType.Final);
          add(ModifierType.Public);
        }};
      }

      @Override public String getChecksum() {return "6af57b90";}

    }
}
