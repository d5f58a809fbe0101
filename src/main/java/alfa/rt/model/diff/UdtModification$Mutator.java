package alfa.rt.model.diff;

import java.util.Optional;

/**
 * Mutator for a UdtModification.
 * 
 *
 */
public interface UdtModification$Mutator extends IUdtModification$Mutator {
	/**
	 * Sets a new value for the EditType field<br>
	 * @param value the editType to set
	 * @return this mutator
	 */
	@Override
	UdtModification$Mutator setEditType(EditType value);

	/**
	 * Sets a new value for the ChangeCategory field<br>
	 * @param value the changeCategory to set
	 * @return this mutator
	 */
	@Override
	UdtModification$Mutator setChangeCategory(ChangeCategoryType value);

	/**
	 * Sets a new value for the BeforeSnippet field<br>
	 * @param value the beforeSnippet to set
	 * @return this mutator
	 */
	@Override
	UdtModification$Mutator setBeforeSnippet(Optional<Snippet> value);

	/**
	 * Sets a new value for the AfterSnippet field<br>
	 * @param value the afterSnippet to set
	 * @return this mutator
	 */
	@Override
	UdtModification$Mutator setAfterSnippet(Optional<Snippet> value);

	/**
	 * Sets a new value for the Message field<br>
	 * @param value the message to set
	 * @return this mutator
	 */
	@Override
	UdtModification$Mutator setMessage(Optional<String> value);

	/**
	 * Sets a new value for the TargetUdt field<br>
	 * @param value the targetUdt to set
	 * @return this mutator
	 */
	@Override
	UdtModification$Mutator setTargetUdt(UdtReference value);

}
