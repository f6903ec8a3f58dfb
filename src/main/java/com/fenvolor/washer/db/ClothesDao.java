/*
 * Declares the storage operations for cloth entries, which can be filtered or deleted by a kind
 * string, and for wardrobe entries whose stored bytes are read by the type, name and colour triple
 * and replaced through updateYichuClothesPhoto.
 */
package com.fenvolor.washer.db;

import com.fenvolor.washer.entity.ClothEntity2;
import com.fenvolor.washer.entity.Wardrobe;

import java.util.List;

/**
 * Wardrobe entries are identified by the cloth type, name and colour triple.
 */
public interface ClothesDao {
	public boolean isExist(String name);
	public boolean isExists(String name);
	public boolean isExistType(String kind);
	public void insertClothes(ClothEntity2 clothes);
	public void insertClothes(ClothEntity2 clo,String kind);
	public List<ClothEntity2> getClothes();
	public List<ClothEntity2> getClothes(String kind);
	public void deleteClothes(String kind);
	public void deleteClothes();
    
	void insertYichuClothes(Wardrobe wardrobe);	
	public boolean isExistYichuCloth(String clothType,String clothName,String clothColor);
	/**
	 * Returns the bytes stored for the wardrobe entry that matches all three values.
	 */
	public byte[] getWardrobe(String clothType, String clothName, String clothColor);
	public void updateYichuClothesPhoto(Wardrobe wardrobe);
	public ClothEntity2 getByClothes(String name, String kind);
	public ClothEntity2 getOneClothe(String name);
	public boolean isChothExists(String name, String kind);
}
