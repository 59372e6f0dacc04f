/*
 * Drains the worker's queued jobs on the IO context in batches of threadCount, starting each job
 * and waiting for the whole batch before starting the next one. The worker's pendingJob holds the
 * drain coroutine, so at most one drain is running when a new call arrives. Once the queue is
 * empty, another drain is scheduled on the main context to pick up jobs added during the run.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class DrainPendingWorkersCoroutine(private val worker: BlPausingController) {
    suspend operator fun invoke() {
        // An active pendingJob means a drain is already consuming listeners, so this call does
        // nothing.
        if (worker.pendingJob != null && worker.pendingJob!!.isActive) {
            return
        }
        worker.pendingJob = worker.scope.launch(CoroutineContexts.ioContext) {
            val activeJobs = mutableListOf<Job>()
            while (true) {
                while (true) {
                    if (worker.listeners.size > 0) {
                        // 取出最前面的任务
                        val job = worker.listeners.removeFirst()
                        // 跳过已经启动、取消或已完成的任务
                        if (job.isActive || job.isCancelled || job.isCompleted) {
                            continue
                        }
                        // A job that is not active, cancelled or completed is still in its New
                        // state, so start() is what actually launches it.
                        job.start()
                        activeJobs.add(job)
                        if (activeJobs.size < worker.threadCount) {
                            // 还没攒够 threadCount 个，继续 while 循环
                            continue
                        }
                        // 攒够 threadCount 个，等它们跑完
                        activeJobs.joinAll()
                        activeJobs.clear()
                    } else {
                        // listeners 已空，先处理可能残余的 activeJobs，再跳出 while
                        if (activeJobs.isEmpty()) {
                            return@launch // 没有残余任务，直接结束协程
                        } else {
                            // With threadCount 3 and 5 queued jobs, three run and are joined as a
                            // batch, then the last two are joined here before breaking.
                            activeJobs.joinAll()
                            activeJobs.clear()
                            break // 等当前批次静止之后再退出
                        }
                    }
                }
                // 最后一批完成后，重新调度一次排空
                worker.scope.launch(CoroutineContexts.mainContext) {
                    invoke()
                }
                return@launch
            }
        }
    }
}
