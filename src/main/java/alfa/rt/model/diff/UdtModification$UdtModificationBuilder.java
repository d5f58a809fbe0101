package alfa.rt.model.diff;

import alfa.rt.AlfaObject;
import alfa.rt.Builder;

import java.util.Optional;

/**
 * Builder for UdtModification values.
 * 
 *
 */
public interface UdtModification$UdtModificationBuilder extends AlfaObject, Builder, IUdtModification$IUdtModificationBuilder {
		/**
	 * Sets the <code>EditType</code> property when constructing an object using a builder.<br>
	 * @param value The value to set as the <code>EditType</code> property.
	 * @return The builder containing the set property.
	 */
	@Override
	UdtModification$UdtModificationBuilder setEditType(EditType value);
	
	/**
	 * Gets the property <code>EditType</code>, to be set when constructing an object using a builder.<br>
	 * @return The <code>EditType</code> property that was set upon this builder instance.
	 */
	@Override
	EditType getEditType();
	
	/**
	 * Sets the <code>ChangeCategory</code> property when constructing an object using a builder.<br>
	 * @param value The value to set as the <code>ChangeCategory</code> property.
	 * @return The builder containing the set property.
	 */
	@Override
	UdtModification$UdtModificationBuilder setChangeCategory(ChangeCategoryType value);
	
	/**
	 * Gets the property <code>ChangeCategory</code>, to be set when constructing an object using a builder.<br>
	 * @return The <code>ChangeCategory</code> property that was set upon this builder instance.
	 */
	@Override
	ChangeCategoryType getChangeCategory();
	
	/**
	 * Sets the <code>BeforeSnippet</code> property when constructing an object using a builder.<br>
	 * @param value The value to set as the <code>BeforeSnippet</code> property.
	 * @return The builder containing the set property.
	 */
	@Override
	UdtModification$UdtModificationBuilder setBeforeSnippet(Optional<Snippet> value);
	
	/**
	 * Gets the property <code>BeforeSnippet</code>, to be set when constructing an object using a builder.<br>
	 * @return The <code>BeforeSnippet</code> property that was set upon this builder instance.
	 */
	@Override
	Optional<Snippet> getBeforeSnippet();
	
	/**
	 * Sets the <code>AfterSnippet</code> property when constructing an object using a builder.<br>
	 * @param value The value to set as the <code>AfterSnippet</code> property.
	 * @return The builder containing the set property.
	 */
	@Override
	UdtModification$UdtModificationBuilder setAfterSnippet(Optional<Snippet> value);
	
	/**
	 * Gets the property <code>AfterSnippet</code>, to be set when constructing an object using a builder.<br>
	 * @return The <code>AfterSnippet</code> property that was set upon this builder instance.
	 */
	@Override
	Optional<Snippet> getAfterSnippet();
	
	/**
	 * Sets the <code>Message</code> property when constructing an object using a builder.<br>
	 * @param value The value to set as the <code>Message</code> property.
	 * @return The builder containing the set property.
	 */
	@Override
	UdtModification$UdtModificationBuilder setMessage(Optional<String> value);
	
	/**
	 * Gets the property <code>Message</code>, to be set when constructing an object using a builder.<br>
	 * @return The <code>Message</code> property that was set upon this builder instance.
	 */
	@Override
	Optional<String> getMessage();
	
	/**
	 * Sets the <code>TargetUdt</code> property when constructing an object using a builder.<br>
	 * @param value The value to set as the <code>TargetUdt</code> property.
	 * @return The builder containing the set property.
	 */
	@Override
	UdtModification$UdtModificationBuilder setTargetUdt(UdtReference value);
	
	/**
	 * Gets the property <code>TargetUdt</code>, to be set when constructing an object using a builder.<br>
	 * @return The <code>TargetUdt</code> property that was set upon this builder instance.
	 */
	@Override
	UdtReference getTargetUdt();
	
    /**
     * Builds an UdtModification object provided all mandatory fields for UdtModification types are set.<br>
     * @return An UdtModification object or an object that is a concrete implementation of the UdtModification contract.
     */
    @Override
    public UdtModification build();
}
