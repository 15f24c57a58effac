/*
 * Builds a lookup key from a name and a class loader, holding the loader through a soft reference
 * so the key alone does not keep it reachable; set must run before equals or hashCode, since both
 * read the fields it fills.
 */
package com.tf.common.util;

import java.lang.ref.SoftReference;

final class ClassLoaderKey implements Cloneable {
    
    private SoftReference<ClassLoader> loaderRef;
    private String name;
    private int hash;
    
    /**
     * 외부에서 생성할 수 없도록 Default 생성자를 Private으로 선언합니다.
     */
    private ClassLoaderKey() {
    }
    
    /**
     * 내부적으로만 사용하기 위해서 생성자들 중 하나로 선언합니다.
     */
    @SuppressWarnings("unused")
    public ClassLoaderKey(byte dummy) {
    	this();
    }
    
    public final void set(ClassLoader loader, String name) {
        this.name = name;
        this.hash = name.hashCode();

        if (loader == null) {
            this.loaderRef = null;
        } else {
            this.loaderRef = new SoftReference<ClassLoader>(loader);
            // The hash mixes the name's hash with the loader's by XOR; for example, name hash 5
            // and loader hash 3 give 6, while a null loader leaves just the name's hash.
            this.hash ^= loader.hashCode();
        }
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(); 
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        try {
            ClassLoaderKey entry = (ClassLoaderKey) obj;
            if (this.hash != entry.hash) {
                return false;
            }
            
            if (!this.name.equals(entry.name)) {
                return false;
            }

            if (this.loaderRef == null) {
                return entry.loaderRef == null;
            } else {
                // Loaders are compared by identity, and two references whose loaders were both
                // cleared match, since each get returns null.
                if (entry.loaderRef != null && this.loaderRef.get() == entry.loaderRef.get()) {
                    return true;
                }
            }
            
        } catch (NullPointerException e) {
        } catch (ClassCastException e) {
        }

        // A null argument or an unset key ends here through the caught NullPointerException.
        return false;
    }

    public final int hashCode() {
        return hash;
    }
}
