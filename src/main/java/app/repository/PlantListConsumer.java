package app.repository;

import app.dao.AppDao;
import app.functional.b_2;
import com.dorteza.data.model.GardenPlant;
import com.dorteza.data.model.GardenPlantResponse;
import com.dorteza.data.model.Pest;
import com.dorteza.data.model.Plant;
import com.dorteza.data.model.PlantPaginate;
import pc.a_2;
import sc.e_2;
import z.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 0 takes a PlantPaginate, 1 a GardenPlantResponse, 2 a single Pest, and any other value a
 * List of pests. A payload of the wrong type throws ClassCastException at the cast.
 */
public final class PlantListConsumer implements b_2 {
    public final int kind;
    public final ForumPresenter presenter;

    public PlantListConsumer(ForumPresenter forumPresenter, int i) {
        this.kind = i;
        this.presenter = forumPresenter;
    }

    @Override // bc.b_2
    public final void c(Object obj) {
        switch (this.kind) {
            case 0:
                ForumPresenter forumPresenter = this.presenter;
                PlantPaginate plantPaginate = (PlantPaginate) obj;
                c_2.q(forumPresenter, "this$0");
                List<Plant> data = plantPaginate.getData();
                c_2.q(data, "plants");
                forumPresenter.dao.insertPlants(data).f(a_2.b).c();
                return;
            case 1:
                ForumPresenter forumPresenter2 = this.presenter;
                GardenPlantResponse gardenPlantResponse = (GardenPlantResponse) obj;
                c_2.q(forumPresenter2, "this$0");
                List<GardenPlant> gardenPlants = gardenPlantResponse.getGardenPlants();
                c_2.q(gardenPlants, "gardenPlants");
                // Garden plants and plants are written by two separate insert calls, and nothing
                // in this branch ties the two writes together.
                forumPresenter2.dao.insertGardenPlants(gardenPlants).f(a_2.b).c();
                List<Plant> plants = gardenPlantResponse.getPlants();
                c_2.q(plants, "plants");
                forumPresenter2.dao.insertPlants(plants).f(a_2.b).c();
                return;
            case 2:
                ForumPresenter forumPresenter3 = this.presenter;
                Pest pest = (Pest) obj;
                c_2.q(forumPresenter3, "this$0");
                AppDao appDao = forumPresenter3.dao;
                // The single pest is wrapped in a one-element array and copied into an ArrayList,
                // so the list-based insertPests can store it.
                Pest[] pestArr = {pest};
                appDao.insertPests(new ArrayList(new e_2(pestArr, true))).f(a_2.b).c();
                return;
            // Kinds 3 and up, and negative kinds, expect a List of pests.
            default:
                ForumPresenter forumPresenter4 = this.presenter;
                List list = (List) obj;
                c_2.q(forumPresenter4, "this$0");
                AppDao appDao2 = forumPresenter4.dao;
                c_2.p(list, "it");
                appDao2.insertPests(list).f(a_2.b).c();
                return;
        }
    }
}
