/*
 * Turns a flow query reply into a yes/no answer: whether total flow is at least used flow. Loading
 * passes through, upstream errors keep their code and message, and bad replies become error 1002
 * or 1004.
 */
package cn.valronor.sdk

import androidx.arch.core.util.Function
import cn.valronor.sdk.base.vo.Resource
import cn.valronor.sdk.base.vo.Status

internal class FlowCheckMapper : Function<Resource<FreeFlowResponse>, Resource<Boolean>> {

    override fun apply(resource: Resource<FreeFlowResponse>): Resource<Boolean> {
        return when (resource.status) {
            Status.SUCCESS -> {
                val source = resource.data
                if (source == null) {
                    Resource.error(1002, "Empty flow data result")
                } else if (source.code != SUCCESS_CODE) {
                    Resource.error(1004
                            , "${source.code}:${source.message}")
                } else {
                    // Both values arrive as strings; a null or non-numeric one, such as "12MB",
                    // fails parsing and yields error 1002 with the raw pair.
                    val used = source.usedFlow?.toFloatOrNull()
                    val total = source.totalFlow?.toFloatOrNull()
                    if (used == null || total == null) {
                        Resource.error(1002
                                , "Illegal flow data: [${source.usedFlow}," +
                                "${source.totalFlow}]")
                    } else {
                        // Example: used 300 and total 1024 give true; equal values also give true.
                        Resource.success(total >= used)
                    }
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
