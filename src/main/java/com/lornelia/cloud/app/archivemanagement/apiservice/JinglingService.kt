/*
 * Retrofit interface for the archive service: queryGames posts an ArchiveManagementRequest to
 * detail for a list of Game, and deleteGames posts one to delete. Both return RxJava Observables
 * of Response.
 */
package com.lornelia.cloud.app.archivemanagement.apiservice

import com.lornelia.cloud.app.archivemanagement.bean.requestbean.ArchiveManagementRequest
import com.lornelia.cloud.app.archivemanagement.bean.responsebean.Game
import com.lornelia.cloud.net.response.Response
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface JinglingService {
    companion object {
        const val baseUrl = "http://archive.service.example:8808/"
    }

    @POST("detail")
    fun queryGames(
        @Body bean: ArchiveManagementRequest
    ): Observable<Response<List<Game>>>

    @POST("delete")
    fun deleteGames(
        @Body bean: ArchiveManagementRequest
    ): Observable<Response<Any>>
}
