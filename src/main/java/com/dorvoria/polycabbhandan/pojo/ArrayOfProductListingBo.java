/*
 * Wraps an array of ProductListingBO under the ProductList field name.
 */
package com.dorvoria.polycabbhandan.pojo;

public class ArrayOfProductListingBo {

	public ProductListingBO[] ProductList;
}
