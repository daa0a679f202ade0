/*
 * View contract for a team list: showTeams shows a first page, and appendTeams adds more with a
 * flag saying whether more can load. It also covers empty, error and tag states.
 */
package unnamed;

import java.util.List;

import net.galmetec.lifeup.vo.TagListResponseVO;
import net.galmetec.lifeup.datasource.network.vo.TeamListVO;

import org.jetbrains.annotations.NotNull;

public interface TeamListView extends MessageView {


    void showTeams(@NotNull List<TeamListVO> teams);

    void appendTeams(boolean canLoadMore, @NotNull List<TeamListVO> teams);

    void showEmpty();

    void showError3(@NotNull Throwable e);

    void showTags(@NotNull List<TagListResponseVO.TagItem> tags);
}
