/*
 * Empty class with no fields or methods, holding no state.
 */
package com.taldetro.vrgarden.dao;

public class VersionupdateDAO {
}
