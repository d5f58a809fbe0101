/*
 * Extends ServiceFactory with a single accessor that returns an AlfaRuntimeService.
 */
package io.alfa.obfuscated;

import alfa.rt.ServiceFactory;

public interface AlfaRuntimeServiceFactory extends ServiceFactory {

	AlfaRuntimeService getRuntimeService();
}
