/*
 * Turns a used-flow reply into a Resource holding usedFlowInMB as a Double. Loading passes
 * through, and upstream errors keep their code and message. A missing body or amount becomes 1002,
 * and a non-success code becomes 1004.
 */
package cn.valronor.sdk

import androidx.arch.core.util.Function
import cn.valronor.sdk.base.vo.Resource
import cn.valronor.sdk.base.vo.Status

internal class UsedFlowMapper : Function<Resource<FlowUsedResponse>, Resource<Double>> {

    override fun apply(resource: Resource<FlowUsedResponse>): Resource<Double> {
        return when (resource.status) {
            Status.SUCCESS -> {
                val source = resource.data
                if (source == null) {
                    Resource.error(1002, "Empty flow result")
                } else if (SUCCESS_CODE != source.code) {
                    // Uses the server message when it has visible text, otherwise a fixed message;
                    // both carry code 1004.
                    if (!source.message.isNullOrBlank()) {
                        Resource.error(1004, "Error getting flow data: ${source.message}")
                    } else {
                        Resource.error(1004, "Fail getting flow data")
                    }
                } else {
                    // Even with code 00000, a null usedFlowInMB falls back to error 1002.
                    resource.data
                            ?.usedFlowInMB
                            ?.let {
                                Resource.success(it)
                            } ?: Resource.error(1002, "Empty used flow data")
                }
            }
            Status.LOADING -> Resource.loading()
            Status.ERROR -> Resource.error(resource.errorCode, resource.message)
        }

    }

    companion object {
        private const val SUCCESS_CODE = "00000"
    }
}
