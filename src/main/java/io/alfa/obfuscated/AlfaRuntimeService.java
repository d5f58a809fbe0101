/*
 * Declares, on top of Service, a runtime contract covering named definitions whose values come
 * from Suppliers, entity and service bindings, lookups, queries and key listings, merging and
 * copying of AlfaObjects, checks and subscriptions.
 */
package io.alfa.obfuscated;

import alfa.rt.AlfaObject;
import alfa.rt.Entity;
import alfa.rt.Service;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public interface AlfaRuntimeService extends Service {

	AlfaObject resolve(String array, String ref);

	boolean define(String name, Supplier<Object> fun, String type);

	void bindEntity(String name, Entity callback);

	void bindService(String name, Service fun, Map<String, List<String>> conf);

	boolean redefine(String namespace, Supplier<Object> strat, String type);

	List<AlfaObject> query(String ns, String namespace, int ele, String query);

	List<String> listKeys(String ns, String key);

	AlfaObject merge(AlfaObject result, AlfaObject fun);

	void check(String msg, Supplier<Boolean> error);

	/**
	 * Unlike define and redefine, tryDefine takes no type argument.
	 */
	boolean tryDefine(String o, Supplier<Object> v);

	AlfaObject lookup(String namespace);

	AlfaObject invoke(String fun, String namespace);

	AlfaObject copy(AlfaObject item);

    boolean subscribe(String query, Supplier<Object> onReceive);
}
