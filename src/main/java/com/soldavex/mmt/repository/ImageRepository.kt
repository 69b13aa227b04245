/*
 * Forwards product-image requests to the shared ImageService and returns its Result unchanged.
 * Calls scoped to a store read GlobalPrefs.storeID first and throw before any request when it is
 * null. The goods-id variants also convert the string id to Int. Product-code, upload-code and
 * upload calls pass their arguments straight through without a store id.
 */
package com.soldavex.mmt.repository

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.GetCodeResponse
import com.soldavex.mmt.model.GoodsImageResponse
import com.soldavex.mmt.model.UploadImageResponse
import com.soldavex.mmt.network.ImageService
import com.soldavex.mmt.utils.GlobalPrefs
import java.io.File

class ImageRepository {
    
    private val imageService = ImageService.getInstance()

    /**
     * 获取商品所有图片
     */
    //获取商品所有图片
    suspend fun getGoodsAllImages(goodsid: String): Result<GoodsImageResponse> {
        // A missing store id throws here, outside the returned Result, so callers must catch it
        // themselves.
        val storeId = GlobalPrefs.storeID ?: throw Exception("店铺编号为空")
        // toInt throws NumberFormatException for input such as "12a" or "", again outside the
        // Result.
        val id = goodsid.toInt()
        return imageService.getGoodsAllImages(storeId, id)
    }

    //获取商品所有图片
    suspend fun getProductAllImages(productCode: String): Result<GoodsImageResponse> {
        return imageService.getProductAllImages(productCode)
    }

    /**
     * 重置图片
     */
    //重置图片
    suspend fun resetImage(code:String,resourceId:Int): Result<BaseResponse> {
        val storeId = GlobalPrefs.storeID ?: throw Exception("店铺编号为空")

        return imageService.resetImage(storeId,code,resourceId)
    }

    /**
     * 重置商品图片
     */
    //重置商品图片
    suspend fun resetGoodsImage(goodsid:String,resourceId:Int): Result<BaseResponse> {
        val storeId = GlobalPrefs.storeID ?: throw Exception("店铺编号为空")
        val goodsId = goodsid.toInt()
        return imageService.resetGoodsImage(storeId,goodsId,resourceId)
    }

    /**
     * 获取上传图片的编码
     */
    //获取上传图片的编码
    suspend fun getUploadCode(code:String): Result<GetCodeResponse> {
        return imageService.getCode(code)
    }

    //上传图片
    suspend fun uploadImage(code:String,file: File): Result<UploadImageResponse> {
        return imageService.uploadImage(code,file)
    }


}
