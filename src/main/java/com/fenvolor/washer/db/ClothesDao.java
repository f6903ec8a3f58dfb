package com.fenvolor.washer.db;

import com.fenvolor.washer.entity.ClothEntity2;
import com.fenvolor.washer.entity.Wardrobe;

import java.util.List;

/**
 * Wardrobe entries are identified by the Catalog, TypeImage and Description triple.
 */
public interface ClothesDao {
	public boolean isExist(String name);
	public boolean isExists(String name);
	public boolean isExistType(String name);
	public void insertClothes(ClothEntity2 clothes);
	public void insertClothes(ClothEntity2 clo,String name);
	public List<ClothEntity2> getClothes();
	public List<ClothEntity2> getClothes(String name);
	public void deleteClothes(String name);
	public void deleteClothes();
    
	void insertYichuClothes(Wardrobe wardrobe);	
	public boolean isExistYichuCloth(String Catalog,String TypeImage,String Description);
	/**
	 * Uses the same triple as isExistYichuCloth to find one stored entry.
	 */
	public byte[] getWardrobe(String Catalog, String TypeImage, String Description);
	public void updateYichuClothesPhoto(Wardrobe wardrobe);
	public ClothEntity2 getByClothes(String TypeName, String ThumbImg);
	public ClothEntity2 getOneClothe(String PriceID);
	public boolean isChothExists(String TypeName, String ThumbImg);
}
