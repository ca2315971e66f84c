/*
 * Represents a catalogue product with every field held as a public string. The adapter reads
 * pointsMrp, prodName and imageName directly, and passes prodId, brandId and quantity on to the
 * detail screen.
 */
package com.dorvoria.polycabbhandan.pojo;

public class ProductListingBO {

	public String prodName;			
	public String pointsOfferPrice;
	/**
	 * CustomAdapter parses this with Double.parseDouble, so it must hold numeric text.
	 */
	public String pointsMrp;	
	public String quantity;
	public String imageName;
	public String prodDesc;
	public String prodSpec;
	public String prodFeature;
	public String prodId;
	public String catId;
	public String mrp;
	public String offerPrice;
	public String brandId;
	public String catName;
	public String brandName;

	/**
	 * These accessors only wrap the public fields, which callers may also read directly.
	 */
	public String getprodname() {
		return prodName;
	}

	public void setprodName(String prodName) {
		this.prodName = prodName;
	}

	public String getpointsmrp() {
		return pointsMrp;
	}

	public void setpointsMrp(String pointsMrp) {
		this.pointsMrp = pointsMrp;
	}

	public String getimagename() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getquantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getproid() {
		return prodId;
	}

	public void setproid(String prodId) {
		this.prodId = prodId;
	}

}
