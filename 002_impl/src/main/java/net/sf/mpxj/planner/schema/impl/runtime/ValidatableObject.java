package net.sf.mpxj.planner.schema.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * A content object that carries its schema fragment. This runtime never validates:
 * nothing here calls {@link #createRawValidator()}.
 */
public interface ValidatableObject
{
    /** @return the schema interface the object implements */
    Class getPrimaryInterface();

    /** @return a verifier for the object's schema fragment */
    DocumentDeclaration createRawValidator();
}
