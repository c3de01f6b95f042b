package io.unico.internal

/**
 * Stand-in for the obfuscator's value registry, which its callers reach only by reflection (a static field looked up
 * by name, then a setter whose name is a hidden string). This build holds no registry: it has no members, so those
 * lookups fail and the job stops there.
 */
class ValueRegistry private constructor()
