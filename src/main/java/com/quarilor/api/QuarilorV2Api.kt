package com.quarilor.api

import com.quarilor.api.model.ApiResponseV2
import com.quarilor.api.model.CreateCommunicationRequest
import com.quarilor.api.model.CreateTodoRequest
import com.quarilor.api.model.DeleteTodoRequest
import com.quarilor.api.model.UpdateTodoRequest
import com.quarilor.model.Communication
import com.quarilor.model.Task
import com.quarilor.model.Todo

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface QuarilorV2Api {

    /**
     * Passing null for sort omits it; by default results are sorted by dueDate, up to size 100.
     */
    @GET("api/v2/projects/{projectId}/tasks/my/open")
    fun getTasks(
        @Path("projectId") projectId: Int,
        @Query("sort") sort: String? = "dueDate",
        @Query("size") size: Int = 100,
    ): Single<ApiResponseV2<Task>>

    @GET("api/v2/projects/{projectId}/todos/{todoId}")
    fun getTodo(
        @Path("projectId") projectId: Int,
        @Path("todoId") todoId: Int,
    ): Single<ApiResponseV2<Todo>>

    @GET("api/v2/communications")
    fun getCommunications(
        @Query("parent") parent: String,
    ): Single<ApiResponseV2<Communication>>

    @PATCH("api/v2/projects/{projectId}/todos/{todoId}")
    fun updateTodo(
        @Path("projectId") projectId: Int,
        @Path("todoId") todoId: Int,
        @Body updateTodoRequest: UpdateTodoRequest
    ): Completable

    @POST("api/v2/projects/{projectId}/todos")
    fun createTodo(
        @Path("projectId") projectId: Int,
        @Body createTodoRequest: CreateTodoRequest
    ): Completable

    @POST("api/v2/projects/{projectId}/todos/{todoId}/resolve")
    fun resolveTodo(
        @Path("projectId") projectId: Int,
        @Path("todoId") todoId: Int,
    ): Completable

    @POST("api/v2/projects/{projectId}/todos/bulk/delete")
    fun deleteTodo(
        @Path("projectId") projectId: Int,
        @Body deleteTodoRequest: DeleteTodoRequest
    ): Completable

    /**
     * The argument named token fills the projectId path segment.
     */
    @POST("api/v2/projects/{projectId}/reset-token-card")
    fun requestTokenCard(
        @Path("projectId") token: Int
    ): Completable

    @POST("api/v2/communications")
    fun createCommunication(
        @Body request: CreateCommunicationRequest
    ): Single<ApiResponseV2<Communication>>

}
